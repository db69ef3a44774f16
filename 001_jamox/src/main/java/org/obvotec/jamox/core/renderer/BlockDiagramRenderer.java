/*
 * Paints the current BlockDiagram in layers. Scale and antialiasing are applied first. Then come
 * an optional grid, the system's figures through SystemDataUtil, dotted outlines of the selection
 * offset by the drag distance, the highlighted link, the dotted selection rectangle, and finally a
 * boxed tooltip. Later layers paint over earlier ones, so the order matters. setBlockDiagram must
 * be called before render.
 */
package org.obvotec.jamox.core.renderer;

import org.obvotec.jamox.core.ui.model.BlockDiagram;
import org.obvotec.jamox.core.ui.model.ToolTip;
import org.obvotec.jamox.core.util.SystemDataUtil;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * {@link BlockDiagram}をグラフィックスアダプタに描画するクラスです。
 * <p>グリッド、図形、移動中の図形の影、挿入予告線、範囲選択の枠、ツールチップの順に描画します。
 */
public class BlockDiagramRenderer {

	private static final ColorInfo GRID_COLOR = new ColorInfo(220, 220, 220);

	private static final ColorInfo GUIDE_COLOR = new ColorInfo(0, 0, 255);

	private static final ColorInfo TOOL_TIP_BACKGROUND = new ColorInfo(255, 255, 225);

	private static final ColorInfo BLACK = new ColorInfo(0, 0, 0);

	private BlockDiagram blockDiagram;

	/**
	 * 描画するブロック線図を設定します。
	 * @param blockDiagram ブロック線図
	 */
	public void setBlockDiagram(BlockDiagram blockDiagram) {
		this.blockDiagram = blockDiagram;
	}

	/**
	 * 描画するブロック線図を返します。
	 * @return ブロック線図
	 */
	public BlockDiagram getBlockDiagram() {
		return this.blockDiagram;
	}

	/**
	 * ブロック線図を描画します。
	 * @param g グラフィックスアダプタ
	 * @param width 描画領域の幅 (画面座標)
	 * @param height 描画領域の高さ (画面座標)
	 */
	public void render(GraphicsAdapter g, int width, int height) {
		final BlockDiagram diagram = this.blockDiagram;
		final float scale = diagram.getScale();
		g.setScale(scale);
		g.setAntialiasEnabled(diagram.isAntialiasEnabled());

		final int gridSize = diagram.getGridSize();
		// Grid sizes of 0 or 1 are skipped, which also avoids a loop that would never advance at
		// 0.
		if (diagram.isGridVisible() && gridSize > 1) {
			g.setForegroundInfo(GRID_COLOR);
			// Screen size divided by the scale gives the visible extent in model units; an 800 px
			// area at scale 2.0 covers 400 units, so grid size 10 draws lines at 0, 10, and so on
			// up to 400.
			final int w = (int)(width / scale);
			final int h = (int)(height / scale);
			for (int x = 0; x <= w; x += gridSize) {
				g.drawLine(x, 0, x, h);
			}
			for (int y = 0; y <= h; y += gridSize) {
				g.drawLine(0, y, w, y);
			}
		}

		SystemDataUtil.render(g, diagram.getSystemData());

		// This colour is in effect for the drag outlines and when the highlight link is drawn.
		g.setForegroundInfo(GUIDE_COLOR);
		final Point ghost = diagram.getGhostDistance();
		if (ghost != null) {
			g.setLineType(GraphicsAdapter.LineType.DOT);
			for (GridElementFigure figure : diagram.getSelection()) {
				final Rectangle r = figure.getBounds();
				// Each selected figure's bounds are drawn shifted by the ghost distance.
				g.drawRectangle(r.x + ghost.x, r.y + ghost.y, r.width, r.height);
			}
		}
		if (diagram.getHighlightLink() != null) {
			g.setLineType(GraphicsAdapter.LineType.DEFAULT);
			diagram.getHighlightLink().draw(g);
		}
		final Rectangle selecting = diagram.getSelectingRect();
		if (selecting != null) {
			// Set again so the rectangle uses the guide colour whatever the link drawing left
			// behind.
			g.setForegroundInfo(GUIDE_COLOR);
			g.setLineType(GraphicsAdapter.LineType.DOT);
			g.drawRectangle(selecting);
		}
		// Leaves a solid line type for what follows, including the tooltip border.
		g.setLineType(GraphicsAdapter.LineType.DEFAULT);

		final ToolTip toolTip = diagram.getToolTip();
		if (toolTip.getText() != null) {
			final Point size = g.textExtent(toolTip.getText());
			g.setBackgroundInfo(TOOL_TIP_BACKGROUND);
			// The box is the text extent plus 2 px padding on each side; text of 40x12 gives a
			// 44x16 box, with the text drawn at (x+2, y+2).
			g.fillRectangle(toolTip.getX(), toolTip.getY(), size.x + 4, size.y + 4);
			g.setForegroundInfo(BLACK);
			g.drawRectangle(toolTip.getX(), toolTip.getY(), size.x + 4, size.y + 4);
			g.drawText(toolTip.getText(), toolTip.getX() + 2, toolTip.getY() + 2);
		}
	}
}
