/*
 * Wraps a port model object whose only child is a figure built from the port's figure;
 * acceptChildren visits that figure and returns null, ignoring the visitor's result.
 */
package org.obvotec.jamox.core.model.io.xml;

import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;

public class XmlPortElement extends XmlElement<XMLPort> {
    public XmlPortElement(XMLPort port) {
        super(port);
    }

    public XMLPort getPort() {
        return getJaxbElement();
    }

    public Object accept(BdmlVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public Object acceptChildren(BdmlVisitor visitor, Object data) {
        this.visitFigure(visitor, data);
        return null;
    }

    protected void createChildren(ChildrenContainer container, XMLPort jaxbElement) {
        container.addChild(new XmlFigureElement(jaxbElement.getFigure()));
    }

}
