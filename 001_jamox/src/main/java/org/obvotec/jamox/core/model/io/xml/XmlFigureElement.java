/*
 * Leaf node wrapping a figure model object: it has no children, so acceptChildren does nothing and
 * returns null, while accept hands the node itself to the visitor.
 */
package org.obvotec.jamox.core.model.io.xml;

import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;

public class XmlFigureElement extends XmlElement<XMLFigure> {
    public XmlFigureElement(XMLFigure figure) {
        super(figure);
    }

    public XMLFigure getFigure() {
        return getJaxbElement();
    }

    public Object accept(BdmlVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public Object acceptChildren(BdmlVisitor visitor, Object data) {
        return null;
    }

    protected void createChildren(ChildrenContainer container, XMLFigure jaxbElement) {
        // none
    }

}
