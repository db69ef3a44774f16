/*
 * Leaf node wrapping a single param model object; it builds no children and acceptChildren returns
 * null without visiting anything, while accept passes the node to the visitor.
 */
package org.obvotec.jamox.core.model.io.xml;

import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;

public class XmlParamElement extends XmlElement<XMLParam> {
    public XmlParamElement(XMLParam xmlParam) {
        super(xmlParam);

    }

    public Object acceptChildren(BdmlVisitor visitor, Object data) {
        return null;
    }

    public Object accept(BdmlVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    protected void createChildren(ChildrenContainer container, XMLParam jaxbElement) {

    }

}
