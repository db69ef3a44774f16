/*
 * Per-diagram display state around a SystemData: zoom scale, grid size and visibility,
 * antialiasing, the current selection and the tooltip. It also holds drag feedback: a selecting
 * rectangle, a ghost offset and a highlighted link. Bounds are computed afresh from the system
 * data on each call and then scaled. Sizes are the far corner of those bounds rather than their
 * width and height.
 */
package org.obvotec.jamox.core.ui.model;

import java.util.List;

import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.SystemDataUtil;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;

public final class BlockDiagram {

	private SystemData systemData;

	/**
	 * This static default is shared by all diagrams and read only when a diagram is constructed,
	 * so changing it affects only diagrams created afterwards.
	 */
	public static int defaultGridSize = 1;

	private float scale = 1.0f;

	private int gridSize = defaultGridSize;

	private boolean gridVisible;
	private boolean antialiasEnabled;

	private Selection selection;

	private ToolTip toolTip;

	private Rectangle selectingRect;
	private Point ghostDistance;
	private BlockLinkFigure highlightLink;

	public BlockDiagram(SystemData systemData) {
		this.systemData = systemData;
		this.selection = new Selection();
		this.toolTip = new ToolTip();
	}

	public void setAntialiasEnabled(boolean antialiasEnabled) {
		this.antialiasEnabled = antialiasEnabled;
	}

	public boolean isAntialiasEnabled() {
		return this.antialiasEnabled;
	}

	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
	}

	public boolean isGridVisible() {
		return this.gridVisible;
	}

	public ToolTip getToolTip() {
		return this.toolTip;
	}

	/**
	 * A grid size of 1 means no snapping; a size of 10, for example, makes this true.
	 */
	public boolean isGridEnabled() {
		return this.gridSize != 1;
	}

	public int getGridSize() {
		return this.gridSize;
	}

	public void setGridSize(int gridSize) {
		// Sizes below 1 are rejected, which keeps the grid step positive.
		if (gridSize < 1) {
			throw new IllegalArgumentException();
		}

		this.gridSize = gridSize;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return this.scale;
	}

	public Selection getSelection() {
		return this.selection;
	}

	public SystemData getSystemData() {
		return this.systemData;
	}

	/**
	 * The result is the far corner of the scaled bounds: bounds of (5, 10, 100, 50) give (105,
	 * 60).
	 */
	public Point getSize() {
		Rectangle rect = this.getBounds();
		Point ret = new Point(rect.x + rect.width, rect.y + rect.height);
		return ret;
	}

	public Rectangle getBounds() {
		// Each field is multiplied by the scale in place, on the rectangle that
		// computeMinimumBounds returns. At scale 2, (5, 10, 100, 50) becomes (10, 20, 200, 100).
		Rectangle rect = this.getOriginalBounds();

		rect.x *= this.scale;
		rect.y *= this.scale;
		rect.width *= this.scale;
		rect.height *= this.scale;

		return rect;
	}

	public Rectangle getOriginalBounds() {
		return SystemDataUtil.computeMinimumBounds(this.systemData);
	}

	public Point getOriginalSize() {
		// This is the unscaled counterpart of getSize, using the same far-corner rule.
		Rectangle rect = this.getOriginalBounds();
		return new Point(rect.x + rect.width, rect.y + rect.height);
	}

	public List<Figure> getAllFigures() {
		return this.systemData.getAllFigureList();
	}

	public void setSelectingRect(Rectangle selectingRect) {
		this.selectingRect = selectingRect;
	}

	public Rectangle getSelectingRect() {
		return this.selectingRect;
	}

	public void setGhostDistance(Point mouseDistance) {
		this.ghostDistance = mouseDistance;
	}

	public Point getGhostDistance() {
		return this.ghostDistance;
	}

	public void setHighlightLink(BlockLinkFigure highlightLink) {
		this.highlightLink = highlightLink;
	}

	public BlockLinkFigure getHighlightLink() {
		return this.highlightLink;
	}

}
