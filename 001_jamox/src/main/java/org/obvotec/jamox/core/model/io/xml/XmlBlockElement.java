/*
 * Wraps a parsed block as a tree node whose children are built from its systems, figure, ports,
 * params and optional parameters group. acceptChildren visits them in a fixed order of figure,
 * parameters group, systems, ports and params, which differs from the order they are created in,
 * and always returns null, dropping each child's result.
 */
package org.obvotec.jamox.core.model.io.xml;

import java.util.List;

import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * {@link XMLBlock} 要素です．
 */
public class XmlBlockElement extends XmlElement<XMLBlock> {

	/**
	 * データ構造を指定してインスタンスを構築します．
	 * 
	 * @param block データ構造
	 */
	public XmlBlockElement(XMLBlock block) {
		super(block);
	}

	/**
	 * {@link XMLBlock}を返します．
	 * 
	 * @return {@link XMLBlock}
	 */
	public XMLBlock getBlock() {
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
		this.visitFigure(visitor, data);
		this.visitParameters(visitor, data);
		this.visitSystems(visitor, data);
		this.visitPorts(visitor, data);
		this.visitParams(visitor, data);

		return null;
	}

	/**
	 * {@link XMLParameters}をvisitします．
	 * 
	 * @param visitor {@link BdmlVisitor}
	 * @param data 引数
	 */
	private void visitParameters(BdmlVisitor visitor, Object data) {
		List<XmlParametersElement> parameters = this.getChildren(XmlParametersElement.class);
		// Only a block with exactly one parameters child has it visited; createChildren adds at
		// most one, so a count of zero simply skips the visit.
		if (parameters.size() != 1) {
			return;
		}

		visitor.visit(parameters.get(0), data);
	}

	/**
	 * ポートをvisitします．
	 * 
	 * @param visitor {@link BdmlVisitor}
	 * @param data 引数
	 */
	private void visitPorts(BdmlVisitor visitor, Object data) {
		// Each port child is visited in creation order with the same data.
		for (XmlPortElement port : this.getChildren(XmlPortElement.class)) {
			visitor.visit(port, data);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createChildren(ChildrenContainer container, XMLBlock jaxbElement) {
		//system
		for (XMLSystem system : jaxbElement.getSystems()) {
			container.addChild(new XmlSystemElement(system));
		}

		//figure
		container.addChild(new XmlFigureElement(jaxbElement.getFigure()));

		//port
		for (XMLPort port : jaxbElement.getPorts()) {
			container.addChild(new XmlPortElement(port));
		}

		//param
		for (XMLParam param : jaxbElement.getParams()) {
			container.addChild(new XmlParamElement(param));
		}

		//parameters
		if (jaxbElement.getParameters() != null) {
			// The parameters group is optional, so a null value adds no child and visitParameters
			// then finds nothing.
			container.addChild(new XmlParametersElement(jaxbElement.getParameters()));
		}
	}
}
