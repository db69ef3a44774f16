package org.obvotec.jamox.library;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.Block;
import org.obvotec.jamox.core.resource.image.ImageSpec;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ライブラリエントリのインターフェース.
 */
public interface BlockEntry {
	
	/**
	 * @return エントリID
	 */
	public String getEntryId();
	
	/**
	 * @return エントリ名
	 */
	public String getName();
	
	/**
	 * @return モデル
	 */
	public Block createBlock();
	
	/**
	 * @return モデル
	 */
	public BlockModel createBlockModel();
	
	/**
	 * @return フィギュア
	 */
	public BlockFigure createBlockFigure();
	
	/**
	 * @return アイコン
	 */
	public ImageSpec getIcon();
}
