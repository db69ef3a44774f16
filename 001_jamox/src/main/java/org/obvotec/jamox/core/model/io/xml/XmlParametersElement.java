/*
 * Groups the params of a parameters model object: each source param becomes a param child, and
 * acceptChildren visits them in source order and returns null.
 */
package org.obvotec.jamox.core.model.io.xml;

import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;

public class XmlParametersElement extends XmlElement<XMLParameters> {
    public XmlParametersElement(XMLParameters xmlParameters) {
        super(xmlParameters);
    }

    public XMLParameters getParameters() {
        return getJaxbElement();
    }

    public Object acceptChildren(BdmlVisitor visitor, Object data) {
        // Same loop as the inherited visitParams helper; the visitor's return values are
        // discarded.
        for (XmlParamElement param : getChildren(XmlParamElement.class)) {
            visitor.visit(param, data);
        }

        return null;
    }

    public Object accept(BdmlVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    protected void createChildren(ChildrenContainer container, XMLParameters jaxbElement) {
        for (XMLParam param : jaxbElement.getParams()) {
            container.addChild(new XmlParamElement(param));
        }
    }

}
