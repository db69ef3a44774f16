package org.obvotec.jamox.core.model.io;

import java.text.MessageFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.runtime.Version;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * Bode PlotとNyquist Plotのパラメータ形式の変化を吸収します.
 * <ul>
 * <li>{@code lineWidth}, {@code lineType}, {@code lineVisible}, {@code lineName}の
 * expression属性とvalue属性を{@code expression:value}の書式でvalue属性に結合し、
 * expression属性を空にします</li>
 * </ul>
 */
class JamoxDataUnmarshaller_0_9_2_3 extends JamoxDataUnmarshaller_0_9_2_0 {
    private static Log log = LogFactory.getLog(JamoxDataUnmarshaller_0_9_2_3.class);

    /**
     * コンストラクタ．
     */
    protected JamoxDataUnmarshaller_0_9_2_3() {
        super(Version.getVersion("0.9.2.3"), new JamoxDataUnmarshaller_0_9_2_2()); //$NON-NLS-1$
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * org.obvotec.jamox.core.model.io.JamoxDataUnmarshaller_0_9_2_0#convert(java.
     * lang.Object)
     */
    @Override
    protected Object convert(Object oldValue) {
        Bdml bdml = (Bdml)oldValue;

        for(XMLSystem system : bdml.getSystem()) {
            processSystem(system);
        }
        return bdml;

    }

    private void processSystem(XMLSystem system) {
        // プロットパラメータを処理
        for(XMLParameters parameters : system.getParameterss()) {
            String parametersName = parameters.getName();
            // Other parameter sets, such as the simulation set, are left untouched.
            if(parametersName.equals("bodePlotParameter") || parametersName.equals("nyquistPlotParameter")) { //$NON-NLS-1$ //$NON-NLS-2$
                for(XMLParam param : parameters.getParams()) {
                    String name = param.getName();
                    boolean patchNecessity = name.equals("lineWidth") || //$NON-NLS-1$
                            name.equals("lineType") || //$NON-NLS-1$
                            name.equals("lineVisible") || //$NON-NLS-1$
                            name.equals("lineName"); //$NON-NLS-1$
                    if(patchNecessity) {
                        String expression = param.getExpression();
                        String value = param.getValue();

                        // Missing parts count as empty, so the merge never writes the text null;
                        // e.g. expression 2 with no value gives 2:, and both missing gives a lone
                        // colon.
                        if(expression == null) {
                            expression = ""; //$NON-NLS-1$
                        }
                        if(value == null) {
                            value = ""; //$NON-NLS-1$
                        }
                        // Example: expression a and value 1 become an empty expression and value
                        // a:1. The colon separator is added even when both sides are empty.
                        param.setExpression(""); //$NON-NLS-1$
                        String newValue = expression + ":" + value; //$NON-NLS-1$
                        param.setValue(newValue);

                        // Logged at trace level with the original parts and the merged result.
                        log.trace(MessageFormat.format("{0}の{1}において、{2}と{3}を結合し{4}としました。", //$NON-NLS-1$
                                parametersName,
                                name,
                                expression,
                                value,
                                newValue));
                    }

                }
            }
        }
    }
}
