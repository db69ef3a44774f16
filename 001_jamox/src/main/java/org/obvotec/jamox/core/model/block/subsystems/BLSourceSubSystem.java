/*
 * Block model for a block-diagram sub-system that has outputs only. It keeps an inner SystemData,
 * created empty at construction and rebuilt from the block's XML on load.
 */
package org.obvotec.jamox.core.model.block.subsystems;

import org.obvotec.jamox.core.factory.SystemFactory;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * ブロック線図(Outputのみ)用の{@link BLBlock}モデルに相当するクラスです。
 * @see org.obvotec.jamox.core.model.block.SOBlock
 */
public class BLSourceSubSystem extends SOSubSystem {

	/**
	 * ブロック線図 (Source)用の{@link BLBlock}のコンストラクターです。
	 */
	public BLSourceSubSystem() {
		super();

		setHintsOfBlock(Messages.getString("BLMultiIOSubSystem.1")); //$NON-NLS-1$
		// The guard keeps any inner system the superclass constructor already set and otherwise
		// starts with an empty one.
		if(getSubSystem() == null) setSubSystem(new SystemData());
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void setXML(XMLBlock xmlBlock) {
		super.setXML(xmlBlock);
		// Reads only the first system entry of the XML block and discards the previous inner
		// system.
		setSubSystem(SystemFactory.createBlockSystem((XMLSystem) xmlBlock.getSystems().get(0)));
    }
}
