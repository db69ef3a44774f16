/*
 * Paints one page of a block diagram printable as an on-screen preview. setPrintable must be
 * called first, since it stores the printable and the page format that setScale and paintComponent
 * read. Each paint whitens the paper area, runs the printable in PREVIEW mode for the current
 * page, and writes a notice if that page does not exist.
 */
package org.obvotec.jamox.core.print.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;

import org.obvotec.jamox.core.print.BlockDiagramPrintable;

/**
 * Printing preview panel.
 *
 */
public class PagePanel extends JComponent {

	private static final long serialVersionUID = 1L;
	private BlockDiagramPrintable printable;
	private int page;
	private PageFormat pageFormat;

	/**
	 * Creates component.
	 */
	public PagePanel() {
		super();
		setPreferredSize(new Dimension(700, 500));
	}

	/**
	 * @param printable sets printable.
	 */
	public void setPrintable(BlockDiagramPrintable printable) {
		this.printable = printable;
		
		PageFormat format = printable.getPageFormat();
		adjustPreferredSizeToPage(format);
		
		this.pageFormat = format;
	}


	/**
	 * @param page current page.
	 */
	public void setPage(int page) {
		this.page = page;
		repaint();
	}
	

	/**
	 * @param scale sets new scaling factor.
	 */
	void setScale(double scale) {
		this.printable.getBlockDiagram().setScale(scale);
		// Page rectangles follow the scaled diagram size, so the layout is redone before
		// repainting.
		this.printable.relayout();
		adjustPreferredSizeToPage(this.pageFormat);
		repaint();
	}

	
	/**
	 * @return current printable.
	 */
	public BlockDiagramPrintable getPrintable() {
		return this.printable;
	}

	private void adjustPreferredSizeToPage(PageFormat format) {
		// Uses the full paper size, not the imageable area; ceil turns e.g. 595.3 into 596.
		int width = (int) Math.ceil(format.getWidth());
		int height = (int) Math.ceil(format.getHeight());
		
		setPreferredSize(new Dimension(width, height));
	}
	
	private boolean isRotated(PageFormat format) {
		int orientation = format.getOrientation();
		return orientation == PageFormat.LANDSCAPE || orientation == PageFormat.REVERSE_LANDSCAPE;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Color.WHITE); 
		
		boolean isRotated = isRotated(this.pageFormat);
		
		int width = (int) Math.ceil(this.pageFormat.getWidth());
		int height = (int) Math.ceil(this.pageFormat.getHeight());
		
		g.fillRect(0, 0, width, height);
		
		// PREVIEW stops print from swapping clip width and height on landscape pages.
		this.printable.setMode(BlockDiagramPrintable.PrintMode.PREVIEW);

		if (isRotated) {
			Graphics2D g2 = (Graphics2D) g;
			
			// On landscape formats a point (x, y) lands at (height - y, x); print adds its own
			// turn for rotated formats on top of this.
			g2.rotate(Math.PI / 2.0);
			g2.translate(0, -height);
		}
		
		int result = this.printable.print(g, this.pageFormat, this.page);
		
		if (result == Printable.NO_SUCH_PAGE) {
			final String text = "NO PAGES";
			
			g.setFont(getFont().deriveFont(50f));
			Rectangle2D rect = g.getFontMetrics().getStringBounds(text, g);
			
			// y serves as the baseline: a 600-high page and 60-high text give y = 270.
			int x = (width - (int)rect.getWidth()) / 2;
			int y = (height - (int)rect.getHeight()) / 2;
			
			g.setColor(Color.BLACK);
			g.drawString(text, x, y);
		}

		// Set back to DEFAULT so the printable is left in printing mode after every paint.
		this.printable.setMode(BlockDiagramPrintable.PrintMode.DEFAULT);
	}

}
