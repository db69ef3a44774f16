/*
 * Abstract input-only block that contains a nested system held as SystemData. It writes the nested
 * blocks and links into its own XML and builds its control system from the nested adjacency matrix
 * on every request instead of storing one. The two static helpers are package-visible for reuse by
 * other blocks in this package. A SubSystemValidator is registered as a diagram event listener at
 * construction.
 */
package org.obvotec.jamox.core.model.block.subsystems;

import org.obvotec.jamox.action.event.SubSystemValidator;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * SI(入力のみ)用のサブシステムを持つブロックモデルに相当するクラスです
 * @see org.obvotec.jamox.core.model.block.SIBlock
 */
public abstract class SISubSystem extends SIBlock implements ISubSystemBlock {

	/**
	 * Stays null until setSubSystem is called. While null, getXML adds no nested system and
	 * getControlSystem returns null.
	 */
	private SystemData subSystem;

	/**
	 * サブシステム用ブロックのコンストラクタです。
	 */
	public SISubSystem() {
		super();
		this.setName(""); //$NON-NLS-1$
		// Uses the hint key BLMultiIOSubSystem.1.
		setHintsOfBlock(Messages.getString("BLMultiIOSubSystem.1")); //$NON-NLS-1$
		addBlockDiagramEventListener(new SubSystemValidator(this));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SystemData getSubSystem() {
		return this.subSystem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSubSystem(SystemData subSystem) {
		this.subSystem = subSystem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public XMLBlock getXML() {
		// The block's own XML comes first, and the nested system is then appended to it.
		return addSubSystemXML(super.getXML(), this.subSystem);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DoubleSystemBuilder getControlSystem() {
		// A new builder is made on each call, so later changes to the subsystem appear on the next
		// request.
		return createControlSystem(this.subSystem);
	}

	/**
	 * サブシステムのブロックとリンクを一つの{@link XMLSystem}としてブロックのXMLに加えます。
	 * @param xmlBlock ブロックのXML
	 * @param subSystem サブシステム (<code>null</code>のときは何もしません)
	 * @return ブロックのXML
	 */
	static XMLBlock addSubSystemXML(XMLBlock xmlBlock, SystemData subSystem) {
		if (subSystem != null) {
			XMLSystem xmlSubSystem = new XMLSystem();
			xmlSubSystem.setName(subSystem.getName());
			// Each block is added through its figure's referenced block, and all blocks are added
			// before any link.
			for (final BlockFigure blockFigure : subSystem.getBlockFigureList()) {
				final BlockModel block = blockFigure.getRefBlock();
				xmlSubSystem.addBlock(block.getXML());
			}
			for (final BlockLinkFigure linkFigure : subSystem.getLinkFigureList()) {
				xmlSubSystem.addLink(linkFigure.getRefLink().getXML());
			}
			// All nested blocks and links go into one XMLSystem, which is attached to the given
			// block XML and returned.
			xmlBlock.addSystem(xmlSubSystem);
		}
		return xmlBlock;
	}

	/**
	 * @param subSystem サブシステム
	 * @return サブシステムの制御システム (サブシステムがないときは<code>null</code>)
	 */
	static DoubleSystemBuilder createControlSystem(SystemData subSystem) {
		if (subSystem == null) {
			return null;
		}
		// Built from the subsystem's adjacency matrix as it stands at the time of the call.
		return new DoubleSystemBuilder(subSystem.getAdjacencyStringMatrix());
	}
}
