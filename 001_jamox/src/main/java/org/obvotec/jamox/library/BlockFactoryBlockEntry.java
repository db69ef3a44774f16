/*
 * Adapts a BlockFactory to the BlockEntry interface by holding an entry ID and a display name and
 * handing block, model and figure creation to the factory. Each created block and block model gets
 * this entry's ID as its block type, so it can be traced back to the entry that made it.
 */
package org.obvotec.jamox.library;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.Block;
import org.obvotec.jamox.core.resource.image.ImageSpec;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ブロックを生成するファクトリ・オブジェクトを持つエントリ.
 */
public class BlockFactoryBlockEntry implements BlockEntry {
	private BlockFactory blockFactory;
	private String entryId;
	private String name;
	
	/**
	 * 生成子.
	 * @param entryId */
	public BlockFactoryBlockEntry(String entryId, String name, final BlockFactory blockFactory) {
		// All three arguments are required, so a null one fails here at construction rather than
		// on first use.
		if (entryId == null || name == null || blockFactory == null) {
			throw new NullPointerException();
		}
		this.entryId = entryId;
		this.name = name;
		this.blockFactory = blockFactory;
	}
	
	/**
	 * @see org.obvotec.jamox.library.BlockEntry#createBlock()
	 */
	public Block createBlock() {
		Block block;
		try {
			block = this.blockFactory.createBlock();
		} catch (Exception e) {
			// Any exception from the factory, checked or not, is rethrown wrapped in a
			// RuntimeException, because createBlock declares none.
			throw new RuntimeException(e);
		}
		block.getModel().setBlockType(this.entryId);
		return block;
	}
	
	/**
	 * @see org.obvotec.jamox.library.BlockEntry#getEntryId()
	 */
	public String getEntryId() {
		return this.entryId;
	}
	
	/**
	 * @see org.obvotec.jamox.library.BlockEntry#getIcon()
	 */
	public ImageSpec getIcon() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * @see org.obvotec.jamox.library.BlockEntry#getName()
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * @see org.obvotec.jamox.library.BlockEntry#createBlockFigure()
	 */
	public BlockFigure createBlockFigure() {
		return this.blockFactory.createBlockFigure();
	}
	
	/**
	 * @see org.obvotec.jamox.library.BlockEntry#createBlockModel()
	 */
	public BlockModel createBlockModel() {
		BlockModel model = blockFactory.createBlockModel();
		model.setBlockType(this.entryId);
		return model;
	}
}
