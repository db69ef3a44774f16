package org.obvotec.jamox.core.print;

import java.awt.Graphics2D;

import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.SystemDataUtil;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.jamox.swing.graphics.AwtGraphicsAdapter;

/**
 * Block diagram. 
 *
 */
public class BlockDiagram {

	private SystemData systemData;
	private double scale = 1.0;
	private boolean trimEnabled;

	BlockDiagram(SystemData systemData) {
		this.systemData = systemData;
	}

	/**
	 * Sets the scaling factor.
	 * @param scale the scaling factor.
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}

	/**
	 * Returns the scaling factor.
	 * @return the scaling factor.
	 */
	public double getScale() {
		return this.scale;
	}
	
	/**
	 * @return true if trimming is enabled
	 */
	public boolean isTrimEnabled() {
		return this.trimEnabled;
	}
	/**
	 * @param trimEnabled sets whether trimming is enabled.
	 */
	public void setTrimEnabled(boolean trimEnabled) {
		this.trimEnabled = trimEnabled;
	}
	
	/**
	 * Returns the minimum size of this diagram that encloses all the figures without 
	 * overflow.
	 * @return minimum size that fits this diagram.
	 */
	public Point getSize() {
		Rectangle rect = getBounds();
		
		// The size is the far corner of the bounds, so it includes the offset from the origin. For
		// example, x=10 and width=100 give 110.
		Point ret = new Point(rect.x + rect.width, rect.y + rect.height);
		
		if ( isTrimEnabled() ) {
			ret.x += rect.x;
			ret.y += rect.y;
		}
		
		return ret;
	}
	
	/**
	 * Computes the scaled bounds of this diagram which may or may not be the same as the original.
	 * @return scaled bounds.
	 */
	public Rectangle getBounds() {
		Rectangle rect = getOriginalBounds();
		
		// Trimming drops the offset so the diagram starts at the origin, and only the extent is
		// scaled. For example, x=20, width=100 and scale 0.5 give x=0 and width=50. Without
		// trimming the same input gives x=10 and width=50.
		if ( isTrimEnabled() ) {  
			rect.width = (int) (rect.width * this.scale);
			rect.height = (int) (rect.height * this.scale);
			
			rect.x = 0;
			rect.y = 0;
		} else {
			rect.x = (int) (rect.x * this.scale);
			rect.y = (int) (rect.y * this.scale);
			rect.width = (int) (rect.width * this.scale);
			rect.height = (int) (rect.height * this.scale);
		}
		
		return rect;
	}
	
	/**
	 * Computes the minimum rectangle of this diagram.
	 * @return the minimum rectangle of all the figures on this diagram.
	 */
	public Rectangle getOriginalBounds() {
		return SystemDataUtil.computeMinimumBounds(this.systemData);
	}
	
	/**
	 * Returns the original size.
	 * @return original size.
	 */
	public Point getOriginalSize() {
		Rectangle rect = getOriginalBounds();
		return new Point(rect.x + rect.width, rect.y + rect.height);
	}

	/**
	 * Outputs onto the given graphics context.
	 * @param g target graphics context.
	 */
	void render(Graphics2D g) {
		Rectangle rect = SystemDataUtil.computeMinimumBounds(this.systemData);
		
		if ( isTrimEnabled() ) {
			// the offset is applied before scaling, so it has to be scaled as well
			g.translate(-rect.x * this.scale, -rect.y * this.scale);
		}
		
		// The scale is applied after the translation, so figures are drawn in model coordinates
		// while the offset above stays in device units.
		g.scale(this.scale, this.scale);
		
		GraphicsAdapter graphicsAdapter = new AwtGraphicsAdapter(g);
		SystemDataUtil.render(graphicsAdapter, this.systemData);
	}
}
