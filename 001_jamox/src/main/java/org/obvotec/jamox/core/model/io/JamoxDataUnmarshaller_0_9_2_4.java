package org.obvotec.jamox.core.model.io;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.model.io.xml.BdmlAllElementVisitor;
import org.obvotec.jamox.core.model.io.xml.XmlFigureElement;
import org.obvotec.jamox.core.runtime.Version;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;

/**
 * フィギュアの座標を左上基準から中心基準に変更します.
 * <ul>
 * <li>x座標に幅の半分を加算</li>
 * <li>y座標に高さの半分を加算</li>
 * </ul>
 */
class JamoxDataUnmarshaller_0_9_2_4 extends JamoxDataUnmarshaller_0_9_2_0 {
    private static Log log = LogFactory.getLog(JamoxDataUnmarshaller_0_9_2_4.class);

    /**
     * コンストラクタ．
     */
    protected JamoxDataUnmarshaller_0_9_2_4() {
        super(Version.getVersion("0.9.2.4"), new JamoxDataUnmarshaller_0_9_2_3());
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
        // visitorを使ってみる
        BdmlAllElementVisitor visitor = new BdmlAllElementVisitor() {
            /*
             * (非 Javadoc)
             * 
             * @see
             * org.obvotec.jamox.core.model.io.xml.BdmlAllElementVisitor#visit
             * (org.obvotec.jamox.core.model.io.xml.XmlFigureElement,
             * java.lang.Object)
             */
            @Override
            public Object visit(XmlFigureElement element, Object data) {
                // The base visit runs first, then this figure is shifted; x and y are each changed
                // only when the matching size is present.
                super.visit(element, data);

                XMLFigure figure = element.getFigure();

                Integer x = figure.getX();
                Integer y = figure.getY();
                Integer width = figure.getWidth();
                Integer height = figure.getHeight();

                if(x != null && width != null) {
                    // Integer division rounds the half down for positive sizes; e.g. x 10 with
                    // width 15 becomes 10 + 7 = 17, and y 20 with height 10 becomes 25.
                    figure.setX(x.intValue() + width.intValue() / 2);
                }
                if(y != null && height != null) {
                    figure.setY(y.intValue() + height.intValue() / 2);
                }
                return null;
            }
        };
        log.debug("Shift cordinates to center");
        // Starting at the Bdml root, so the shift covers whatever figures the visitor walks to
        // from there.
        visitor.visit(bdml);

        return bdml;
    }
}
