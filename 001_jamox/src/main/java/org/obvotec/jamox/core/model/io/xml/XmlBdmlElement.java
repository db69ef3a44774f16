/*
 * Wraps the parsed document root so it can take part in the visitor walk; its children are one
 * system element per system in the root, and visiting its children visits those systems and
 * returns null.
 */
package org.obvotec.jamox.core.model.io.xml;

import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * {@link Bdml} の要素です．
 */
public class XmlBdmlElement extends XmlElement<Bdml> {

	/**
	 * データ構造を指定してインスタンスを構築します．
	 * 
	 * @param bdml {@link Bdml}
	 */
	public XmlBdmlElement(Bdml bdml) {
		super(bdml);
	}

	/**
	 * {@link Bdml} を返します．
	 * 
	 * @return {@link Bdml}
	 */
	public Bdml getBdml() {
		return this.getJaxbElement();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object accept(BdmlVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object acceptChildren(BdmlVisitor visitor, Object data) {
		// Any values returned by the system visits are discarded.
		this.visitSystems(visitor, data);

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createChildren(ChildrenContainer container, Bdml jaxbElement) {
		//system
		for (XMLSystem system : jaxbElement.getSystem()) {
			container.addChild(new XmlSystemElement(system));
		}
	}
}
