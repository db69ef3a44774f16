/*
 * Draws the MM-file block as a rectangle labelled with the fixed text MM, enlarging the block when
 * the label does not fit and centring the text.
 */
package org.obvotec.jamox.core.model.block.special;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * MM用ダミーﾌﾞﾛｯｸ表示ｵﾌﾞｼﾞｪｸﾄ．
 */
public class BLMMFileFigure extends RectangleBlockFigure {
	/**
	 * ﾌﾞﾛｯｸを指定してﾌﾞﾛｯｸ表示ｵﾌﾞｼﾞｪｸﾄを構築します．
	 * 
	 * @param block ﾌﾞﾛｯｸｵﾌﾞｼﾞｪｸﾄ
	 */
	public BLMMFileFigure(BlockModel block) {
		super(block);
	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		final String nume = "MM"; //$NON-NLS-1$
		final Point p = gc.textExtent(nume);
		// The minimums are the label size plus 10 horizontally and 5 vertically; a 20 by 12 label
		// gives 30 by 17, so a 25 by 15 block grows to 30 by 17.
		final int minimumWidth = p.x + 10;
		setMinWidth(minimumWidth); // まず最小サイズを変更してから
		if(minimumWidth > getWidth()) {
			setWidth(minimumWidth);
		}
		final int minimumHeight = p.y + 5;
		setMinHeight(minimumHeight); // まず最小サイズを変更してから
		if(minimumHeight > getHeight()) {
			setHeight(minimumHeight); // サイズ変更
		}

		super.drawBlock(gc); // 基本ﾌﾟﾛｯﾄを行う
		gc.setForegroundInfo(foregroundColor);
		// The text is centred by integer division and raised 2 pixels; afterwards the colours
		// revert to the ColorUtil defaults.
		gc.drawText(nume, Figures.getLeftX(this) + (getWidth() - p.x) / 2, Figures.getTopY(this) + (getHeight() - p.y) / 2 - 2);
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}
