/*
 * Gives every element type of the BDML tree a default visit that only descends: each visit method
 * passes the element's children to the visitor from getVisitor(), forwarding the same data
 * argument and returning whatever acceptChildren returns. Subclasses override only the element
 * types they handle, and visit(Bdml) starts a walk from the root with null data.
 */
package org.obvotec.jamox.core.model.io.xml;

import org.obvotec.jamox.core.xml.simplexml.model.Bdml;

/**
 * すべての要素に対するデフォルト実装を提供する {@link BdmlVisitor} の実装クラスです．
 */
public abstract class BdmlAllElementVisitor implements BdmlVisitor {

	/**
	 * {@link Bdml} を訪問します．
	 * 
	 * @param bdml {@link Bdml}
	 */
	public final void visit(Bdml bdml) {
		// Wraps the root in an element and passes null as data; the value returned by the root
		// visit is dropped here.
		this.visit(new XmlBdmlElement(bdml), null);
	}

	/**
	 * このクラスの内部で呼び出すVisitorを取得します．
	 * 
	 * @return <code>this</code>
	 */
	BdmlVisitor getVisitor() {
		// Every default visit sends children to this visitor, so overriding this within the
		// package redirects the whole descent to another visitor.
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(XmlBdmlElement element, Object data) {
		return element.acceptChildren(this.getVisitor(), data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(XmlSystemElement element, Object data) {
		return element.acceptChildren(this.getVisitor(), data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(XmlBlockElement element, Object data) {
		return element.acceptChildren(this.getVisitor(), data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(XmlFigureElement element, Object data) {
		return element.acceptChildren(this.getVisitor(), data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(XmlPortElement element, Object data) {
		return element.acceptChildren(this.getVisitor(), data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(XmlLabelElement element, Object data) {
		return element.acceptChildren(this.getVisitor(), data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(XmlLinkElement element, Object data) {
		return element.acceptChildren(this.getVisitor(), data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(XmlParametersElement element, Object data) {
		return element.acceptChildren(this.getVisitor(), data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object visit(XmlParamElement element, Object data) {
		return element.acceptChildren(this.getVisitor(), data);
	}
}
