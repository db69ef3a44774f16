package org.obvotec.jamox.core.model.io;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.model.io.xml.BdmlAllElementVisitor;
import org.obvotec.jamox.core.model.io.xml.XmlBlockElement;
import org.obvotec.jamox.core.runtime.Version;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;

/**
 * ブロックアノテーションで持てていた{@link XMLParam}を{@link XMLBlock}で持てるように変更します.
 * 
 * 
 */
class JamoxDataUnmarshaller_0_9_2_5 extends JamoxDataUnmarshaller_0_9_2_0 {
    private static Log log = LogFactory.getLog(JamoxDataUnmarshaller_0_9_2_5.class);

    /**
     * コンストラクタ
     */
    protected JamoxDataUnmarshaller_0_9_2_5() {
        super(Version.getVersion("0.9.2.5"), new JamoxDataUnmarshaller_0_9_2_4());
    }

    /**
     * @see org.obvotec.jamox.core.model.io.JamoxDataUnmarshaller_0_9_2_0#convert(java.lang.Object)
     */
    @Override
    protected Object convert(Object oldValue) {
        Bdml bdml = (Bdml)oldValue;
        // visitorを使ってみる
        BdmlAllElementVisitor visitor = new BdmlAllElementVisitor() {
            /*
             * (非 Javadoc)
             * 
             * @see
             * org.obvotec.jamox.core.model.io.xml.BdmlAllElementVisitor#visit
             * (org.obvotec.jamox.core.model.io.xml.XmlBlockElement,
             * java.lang.Object)
             */
            @Override
            public Object visit(XmlBlockElement element, Object data) {
                // The base visit runs before this block's params are moved.
                super.visit(element, data);

                XMLBlock block = element.getBlock();
                XMLParameters parameters = block.getParameters();

                // Blocks without a nested parameters element are left as they are.
                if(parameters != null) {
                    List<XMLParam> parametersList = parameters.getParams();
                    // 子要素を入れ替え(ばらして追加)
                    for(XMLParam param : parametersList) {
                        block.addParam(param);
                    }
                    parametersList.clear();
                }

                return null;
            }
        };
        log.debug("expands block annotation parameters to <block>");
        visitor.visit(bdml);

        return bdml;
    }
}
