/*
 * Block model for a block-diagram sub-system that has inputs only. It owns an inner SystemData
 * that setXML rebuilds from the saved XML, and it reports itself as expandable.
 */
package org.obvotec.jamox.core.model.block.subsystems;

import org.obvotec.jamox.core.factory.SystemFactory;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * ブロック線図(Inputのみ)用のBlockModelモデルに相当するクラスです。
 * @see SISubSystem
 */
public class BLSinkSubSystem extends SISubSystem {

		
	/**
	 * ブロック線図(Inputのみ)用のBlockModelのコンストラクタです。
	 */
	public BLSinkSubSystem() {
		super();
		setHintsOfBlock(Messages.getString("BLMultiIOSubSystem.1"));//$NON-NLS-1$
		// Creates an empty inner system only when superclass construction left none, so a new
		// block has one before any XML is loaded.
		if (getSubSystem() == null) setSubSystem(new SystemData());
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void setXML(XMLBlock xmlBlock) {
		super.setXML(xmlBlock);
		// Replaces the inner system with one built from the first system entry of the XML block,
		// dropping the earlier contents.
		setSubSystem(SystemFactory.createBlockSystem((XMLSystem) xmlBlock.getSystems().get(0)));
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
	public boolean isExpandableSubSystem() {
		return true;
	}
}
