/*
 * A source-only block that carries a nested SystemData as its subsystem and reports itself as
 * expandable. Both its XML form and its control system are built from that nested data through
 * static helpers on SISubSystem, so each reads whatever setSubSystem last stored.
 */
package org.obvotec.jamox.core.model.block.subsystems;

import org.obvotec.jamox.action.event.SubSystemValidator;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * SO(出力のみ)用のサブシステムを持つブロックモデルに相当するクラスです
 * @see org.obvotec.jamox.core.model.block.SOBlock
 */
public abstract class SOSubSystem extends SOBlock implements ISubSystemBlock {

	/**
	 * Nested system data; it stays null until setSubSystem is called.
	 */
	private SystemData subSystem;

	/**
	 * サブシステム用ブロックのコンストラクタです。
	 */
	public SOSubSystem() {
		super();
		this.setName(""); //$NON-NLS-1$
		setHintsOfBlock(Messages.getString("BLMultiIOSubSystem.1")); //$NON-NLS-1$
		// Subscribes a SubSystemValidator bound to this block to the block's diagram events.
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
	public boolean isExpandableSubSystem() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public XMLBlock getXML() {
		// Takes the XML produced by SOBlock and hands it, with the nested data, to SISubSystem to
		// add the subsystem content.
		return SISubSystem.addSubSystemXML(super.getXML(), this.subSystem);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DoubleSystemBuilder getControlSystem() {
		return SISubSystem.createControlSystem(this.subSystem);
	}
}
