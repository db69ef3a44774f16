/*
 * Wraps a label model object with one figure child and one param child per entry of its params
 * list. acceptChildren passes the figure to the visitor first, then each param in source order,
 * and returns null.
 */
package org.obvotec.jamox.core.model.io.xml;

import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;

public class XmlLabelElement extends XmlElement<XMLLabel> {
    public XmlLabelElement(XMLLabel label) {
        super(label);
    }

    public XMLLabel getLabel() {
        return getJaxbElement();
    }

    public Object accept(BdmlVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public Object acceptChildren(BdmlVisitor visitor, Object data) {
        this.visitFigure(visitor, data);
        this.visitParams(visitor, data);
        return null;
    }

    protected void createChildren(ChildrenContainer container, XMLLabel jaxbElement) {
        // getFigureElement relies on this being the only figure child.
        container.addChild(new XmlFigureElement(jaxbElement.getFigure()));

        for (XMLParam param : jaxbElement.getParams()) {
            container.addChild(new XmlParamElement(param));
        }
    }

}
