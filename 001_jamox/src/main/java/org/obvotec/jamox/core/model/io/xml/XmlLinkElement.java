/*
 * Wraps a link model object with one figure child and one param child per source param. Unlike the
 * label node, acceptChildren visits the params before the figure and returns null.
 */
package org.obvotec.jamox.core.model.io.xml;

import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;

public class XmlLinkElement extends XmlElement<XMLLink> {
    public XmlLinkElement(XMLLink link) {
        super(link);
    }

    /**
     * Widens the inherited protected lookup to public so callers outside the hierarchy can reach
     * the link's single figure child.
     */
    public XmlFigureElement getFigureElement() {
        return super.getFigureElement();
    }

    public XMLLink getLink() {
        return getJaxbElement();
    }

    public Object accept(BdmlVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public Object acceptChildren(BdmlVisitor visitor, Object data) {
        this.visitParams(visitor, data);
        this.visitFigure(visitor, data);
        return null;
    }

    protected void createChildren(ChildrenContainer container, XMLLink jaxbElement) {
        container.addChild(new XmlFigureElement(jaxbElement.getFigure()));

        for (XMLParam param : jaxbElement.getParams()) {
            container.addChild(new XmlParamElement(param));
        }

    }

}
