package org.obvotec.jamox.core.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * Printable implementation for block diagrams.
 * 
 * In order to change the view appearance (e.g. printing/preview mode)
 * call accordingly {@link #setMode(PrintMode)} method.
 * 
 *
 */
public class BlockDiagramPrintable implements Printable {

	/**
	 * Determines the mode of View Appearance
	 * @see BlockDiagramPrintable#setMode(PrintMode)
	 */
	public enum PrintMode {
		/**
		 * default printing mode. Clip width and height are swapped 
		 * if page orientation is 'landscape' or 'reversed landscape'.
		 */
		DEFAULT,
		
		/**
		 * preview mode. Clip width and height are not swapped.
		 */
		PREVIEW,
	};
	
	/**
	 * Block diagram
	 */
	private BlockDiagram blockDiagram;

	/**
	 * Whether layout done.
	 */
	private boolean layoutDone;

	/**
	 * Array of page rectangles
	 */
	private Rectangle[] pageRects;

	/**
	 * current page format
	 */
	private PageFormat pageFormat;

	/**
	 * Printing mode. By default is equal to {@link PrintMode#DEFAULT}
	 */
	private PrintMode mode = PrintMode.DEFAULT;

	/**
	 * Creates a new printable instance.
	 * @param blockDiagram target block diagram
	 * @exception NullPointerException <code>blockDiagram</code> is <code>null</code>
	 */
	public BlockDiagramPrintable(BlockDiagram blockDiagram) {
		if (blockDiagram == null) { 
			throw new NullPointerException();
		}
		
		this.blockDiagram = blockDiagram;
	}

	/**
	 * Gets block diagram attached to this
	 * printable.
	 * @return attached block diagram
	 */
	public BlockDiagram getBlockDiagram() {
		return this.blockDiagram;
	}

	/**
	 * Updates view appearance. See {@link PrintMode} to
	 * learn more about printing/preview modes
	 * @param mode
	 * @exception NullPointerException <code>mode</code> is
	 * <code>null</code>
	 */
	public void setMode(PrintMode mode) {
		if (mode == null) {
			throw new NullPointerException();
		}
		this.mode = mode;
	}

	/**
	 * Calculates layout using given page format
	 * @param pf target page format
	 * @exception NullPointerException
	 */
	public void layout(PageFormat pf) {
		if (pf == null) {
			throw new NullPointerException();
		}

		handleLayout(pf);
	}

	/**
	 * Performs layout using given page format.
	 * Appropriate values for pageFormat should be provided by caller:
	 * <ul>
	 * <li>passing non-null value implies that layout must use this page format
	 * and perform layout AND it must be stored.
	 * <li><code>pf == null</code> means that layout must use previously stored
	 * page format (reusing previous value).</li>
	 * </ul> 
	 * 
	 * @param pf target page format
	 */
	public void handleLayout(PageFormat pf) {
		// A null argument reuses the stored format, so a layout with a non-null format must have
		// run first.
		PageFormat format = (pf == null) ? this.pageFormat : pf;

		Point p = this.blockDiagram.getSize();
		int totalWidth = p.x;
		int totalHeight = p.y;

		// number of pages in each direction
		int columnCount = (int) Math.ceil(totalWidth / format.getImageableWidth());
		// The page counts use double division rounded up. For example, a width of 1000 with an
		// imageable width of 468 gives 2.14, so 3 columns. An empty diagram of size 0 yields no
		// pages.
		int rowCount = (int) Math.ceil(totalHeight / format.getImageableHeight());

		// Page steps use the truncated imageable size, so every tile except the last in a row or
		// column has exactly this size.
		int pageWidth = (int) format.getImageableWidth();
		int pageHeight = (int) format.getImageableHeight();

		// Pages are stored row by row, so index = row * columnCount + column.
		this.pageRects = new Rectangle[columnCount * rowCount];

		int y = 0;
		int index = 0;

		for (int i = 0; i < rowCount; ++i) {
			int x = 0;

			for (int j = 0; j < columnCount; ++j) {
				// The last column and row take the remainder, so the tiles cover exactly the total
				// size. For example, 1000 - 2*468 gives a last width of 64.
				int w = (j == columnCount - 1) ? (totalWidth - x) : pageWidth;
				int h = (i == rowCount - 1) ? (totalHeight - y) : pageHeight;

				Rectangle r = new Rectangle(x, y, w, h);
				this.pageRects[index++] = r;

				x += pageWidth;
			}

			y += pageHeight;
		}

		this.layoutDone = true;
		// The format is stored only after the layout succeeds, so relayout() always reuses a
		// format that produced a layout.
		this.pageFormat = format;
	}

	private boolean isRotated(PageFormat format) {
		int orientation = format.getOrientation();
		return orientation == PageFormat.LANDSCAPE || orientation == PageFormat.REVERSE_LANDSCAPE;
	}

	/**
	 * Recalculates page rectangles.
	 * @see #handleLayout(PageFormat)
	 */
	public void relayout() {
		// A prior layout(PageFormat) call is required. This check only runs with assertions
		// enabled.
		assert this.pageFormat != null;
		this.handleLayout(null);
	}

	/**
	 * Number of pages in the layout
	 * @return page count
	 */
	public int getPageCount() {
		checkLayoutDone();
		return this.pageRects.length;
	}

	/**
	 * Gets last used page format
	 * @return last used page format
	 */
	public PageFormat getPageFormat() {
		return this.pageFormat;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int print(Graphics graphics, PageFormat pf, int pageIndex) {
		checkLayoutDone();

		// An empty layout or an index past the end reports NO_SUCH_PAGE, which is how the printing
		// loop learns where to stop.
		if (pageIndex >= this.pageRects.length || this.pageRects.length == 0) {
			return Printable.NO_SUCH_PAGE;
		}

		Rectangle r = this.pageRects[pageIndex];
		// Orientation comes from the stored format, while the imageable area comes from the format
		// passed in.
		boolean isRotated = isRotated(this.pageFormat);
		boolean isReversed = this.pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE;

		int imageX = (int) Math.floor(pf.getImageableX());
		int imageY = (int) Math.floor(pf.getImageableY());
		int imageWidth = (int) pf.getImageableWidth();
		int imageHeight = (int) pf.getImageableHeight();

		Graphics2D graphics2D = (Graphics2D) graphics;
		// The transform is saved so the caller's graphics transform is restored after the page is
		// drawn.
		AffineTransform transformBackup = graphics2D.getTransform();

		graphics2D.translate(imageX, imageY);

		// Rotated pages turn the coordinate system so the diagram is laid out along the long edge.
		// REVERSE_LANDSCAPE turns the other way round.
		if (isRotated) {
			if (isReversed) {
				graphics2D.translate(imageWidth, 0);
				graphics2D.rotate(+Math.PI / 2.0);
			} else {
				graphics2D.translate(0, imageHeight);
				graphics2D.rotate(-Math.PI / 2.0);
			}
		}

		// True if clip width and height must be swapped
		boolean needsSwap = isRotated && this.mode == PrintMode.DEFAULT;

		// In preview the caller has already rotated the panel, so the clip keeps the unswapped
		// sizes.
		int clipWidth = (needsSwap ? imageHeight : imageWidth);
		int clipHeight = (needsSwap ? imageWidth : imageHeight);

		graphics2D.setColor(Color.BLACK);
		graphics2D.drawRect(0, 0, clipWidth, clipHeight);

		graphics2D.clipRect(0, 0, clipWidth, clipHeight);
		// comment out clipRect line to see text overflows on preview mode

		graphics2D.translate(-r.x, -r.y);
		this.blockDiagram.render(graphics2D);
		graphics2D.setTransform(transformBackup);

		return Printable.PAGE_EXISTS;
	}

	private void checkLayoutDone() {
		// This is only an assertion. Without -ea a missing layout surfaces later as a null page
		// array.
		assert this.layoutDone;
	}

}
