/*
 * Container node for a system model object: each of its blocks, labels, links and parameter groups
 * becomes a child element built through that element's constructor. acceptChildren visits the
 * groups in a fixed order, all blocks, then labels, then links, then parameter groups, with each
 * group in source order, and returns null.
 */
package org.obvotec.jamox.core.model.io.xml;

import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

public class XmlSystemElement extends XmlElement<XMLSystem> {
    /**
     * Holds the same object as the inherited model field; it is assigned only after super returns,
     * so it is still null while createChildren runs.
     */
    private XMLSystem system;

    public XmlSystemElement(XMLSystem system) {
        super(system);

        this.system = system;
    }

    public Object accept(BdmlVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public XMLSystem getSystem() {
        return this.system;
    }

    public Object acceptChildren(BdmlVisitor visitor, Object data) {

        for (XmlBlockElement block : this.getChildren(XmlBlockElement.class)) {
            visitor.visit(block, data);
        }

        for (XmlLabelElement label : this.getChildren(XmlLabelElement.class)) {
            visitor.visit(label, data);
        }

        for (XmlLinkElement link : this.getChildren(XmlLinkElement.class)) {
            visitor.visit(link, data);
        }

        for (XmlParametersElement parameters : this.getChildren(XmlParametersElement.class)) {
            visitor.visit(parameters, data);
        }

        return null;
    }

    /**
     * Uses the jaxbElement argument because this runs from the superclass constructor, before the
     * system field is set.
     */
    protected void createChildren(ChildrenContainer container, XMLSystem jaxbElement) {
        for (XMLBlock block : jaxbElement.getBlocks()) {
            container.addChild(new XmlBlockElement(block));
        }

        for (XMLLabel label : jaxbElement.getLabels()) {
            container.addChild(new XmlLabelElement(label));
        }

        for (XMLLink link : jaxbElement.getLinks()) {
            container.addChild(new XmlLinkElement(link));
        }

        for (XMLParameters parameters : jaxbElement.getParameterss()) {
            container.addChild(new XmlParametersElement(parameters));
        }

    }

}
