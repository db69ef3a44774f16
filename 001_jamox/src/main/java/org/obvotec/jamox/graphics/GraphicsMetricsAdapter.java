/*
 * Wraps another GraphicsAdapter, forwarding every drawing and state call to it while growing one
 * bounding box over the coordinates each shape or text line was drawn at. The constructor shares
 * the wrapped adapter's font and color proxies and wraps its single-line text renderer, so text
 * drawn through that wrapper feeds the same Metrics instance as the shape methods. getGraphicsRect
 * reads that box; the box is never reset, so it covers everything drawn since construction.
 */
package org.obvotec.jamox.graphics;

/**
 * メトリクス取得用のアダプタです。
 * 
 */
public final class GraphicsMetricsAdapter extends GraphicsAdapter {
	private GraphicsAdapter g;
	/**
	 * Shared with textRenderer; it starts with min at Integer.MAX_VALUE and max at
	 * Integer.MIN_VALUE, so the first recorded coordinate sets both ends.
	 */
	private final Metrics m = new Metrics();
	private int lineWidth = 1;

	private SingleLineTextRenderer textRenderer;

	public GraphicsMetricsAdapter(final GraphicsAdapter g) {
		super(g.getFontProxy(), g.getForegroundColorProxy(), g.getBackgroundColorProxy());
		this.g = g;
		this.textRenderer = new GraphicsMetricsSingleTextRenderer(this.m, this.g.getSingleLineTextRenderer());
	}

	@Override
	protected void setFont(final Object font) {
		this.g.setFont(font);
	}

	@Override
	protected SingleLineTextRenderer getSingleLineTextRenderer() {
		return this.textRenderer;
	}

	/**
	 * Returns 0,0,0,0 unless the box has positive width and height: drawLine(10, 5, 30, 5) alone
	 * gives minX 10 and maxX 30 but minY = maxY = 5, so isValid is false and the empty rectangle
	 * comes back.
	 */
	public Rectangle getGraphicsRect() {
		final boolean valid = this.m.isValid();
		final int x = valid ? this.m.getX() : 0;
		final int y = valid ? this.m.getY() : 0;
		final int width = valid ? this.m.getWidth() : 0;
		final int height = valid ? this.m.getHeight() : 0;
		return new Rectangle(x, y, width, height);
	}

	@Override
	public void disposeImpl() {
		this.g.disposeImpl();
	}

	/**
	 * Records the bounding rectangle of the whole ellipse, not just the swept arc, since
	 * startAngle and arcAngle never reach the box; a negative width still works because updateX
	 * tracks min and max separately.
	 */
	@Override
	public void drawArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
		this.g.drawArc(x, y, width, height, startAngle, arcAngle);
		this.m.updateX(x);
		this.m.updateX(x + width);
		this.m.updateY(y);
		this.m.updateY(y + height);
	}

	@Override
	public void drawLine(final int x1, final int y1, final int x2, final int y2) {
		this.g.drawLine(x1, y1, x2, y2);
		this.m.updateX(x1);
		this.m.updateX(x2);
		this.m.updateY(y1);
		this.m.updateY(y2);
	}

	@Override
	public void drawOval(final int x, final int y, final int width, final int height) {
		this.g.drawOval(x, y, width, height);
		this.m.updateX(x);
		this.m.updateX(x + width);
		this.m.updateY(y);
		this.m.updateY(y + height);
	}

	@Override
	public void drawPolygon(final int[] apecPoint) {
		this.g.drawPolygon(apecPoint);
		updateMetricsFromApecPoints(apecPoint);
	}

	/**
	 * Reads the array as x,y pairs, with even indexes going to X and odd indexes to Y, so {0,0,
	 * 40,10, 20,30} spans X 0..40 and Y 0..30. An odd-length array's last value is taken as an X,
	 * and an empty array changes nothing.
	 */
	private void updateMetricsFromApecPoints(final int[] apecPoint) {
		for (int i = 0; i < apecPoint.length; i++) {
			if ((i % 2) == 0) {
				this.m.updateX(apecPoint[i]);
			} else {
				this.m.updateY(apecPoint[i]);
			}
		}
	}

	@Override
	public void drawPolyline(final int[] apecPoint) {
		this.g.drawPolyline(apecPoint);
		updateMetricsFromApecPoints(apecPoint);
	}

	@Override
	public void drawRectangle(final int x, final int y, final int width, final int height) {
		this.g.drawRectangle(x, y, width, height);
		this.m.updateX(x);
		this.m.updateX(x + width);
		this.m.updateY(y);
		this.m.updateY(y + height);
	}

	/**
	 * Only delegates to the superclass; text bounds are recorded by the renderer returned from
	 * getSingleLineTextRenderer, not here.
	 */
	@Override
	public void drawText(final String str, final int x, final int y) {
		super.drawText(str, x, y);
	}

	@Override
	public void fillArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
		this.g.fillArc(x, y, width, height, startAngle, arcAngle);
		this.m.updateX(x);
		this.m.updateX(x + width);
		this.m.updateY(y);
		this.m.updateY(y + height);
	}

	@Override
	public void fillOval(final int x, final int y, final int width, final int height) {
		this.g.fillOval(x, y, width, height);
		this.m.updateX(x);
		this.m.updateX(x + width);
		this.m.updateY(y);
		this.m.updateY(y + height);
	}

	@Override
	public void fillPolygon(final int[] apecPoint) {
		this.g.fillPolygon(apecPoint);
		updateMetricsFromApecPoints(apecPoint);
	}

	@Override
	public void fillRectangle(final int x, final int y, final int width, final int height) {
		this.g.fillRectangle(x, y, width, height);
		this.m.updateX(x);
		this.m.updateX(x + width);
		this.m.updateY(y);
		this.m.updateY(y + height);
	}

	@Override
	public int getLineWidth() {
		return this.g.getLineWidth();
	}

	@Override
	protected void setBackground(final Object color) {
		this.g.setBackground(color);
	}

	@Override
	protected void setForeground(final Object color) {
		this.g.setForeground(color);
	}

	@Override
	public void setLineWidth(final int width) {
		this.g.setLineWidth(width);
		this.lineWidth = width;
	}

	@Override
	public boolean isAntialiasEnabled() {
		return this.g.isAntialiasEnabled();
	}

	@Override
	public void setAntialiasEnabled(final boolean enabled) {
		this.g.setAntialiasEnabled(enabled);
	}

	@Override
	public float getScale() {
		return this.g.getScale();
	}

	@Override
	public void setScale(final float scale) {
		this.g.setScale(scale);
	}

	@Override
	public LineType getLineType() {
		return this.g.getLineType();
	}

	@Override
	public void setLineType(final LineType lineType) {
		this.g.setLineType(lineType);
	}

	@Override
	public void setTranslate(final int tx, final int ty) {
		this.g.setTranslate(tx, ty);
	}

	@Override
	public void setAlpha(float alpha) {
		this.g.setAlpha(alpha);
	}

	/**
	 * メトリクスを取得するために用いられます。
	 * 
	 */
	class Metrics {
		int minX;
		int minY;
		int maxX;
		int maxY;

		Metrics() {
			init();
		}

		/**
		 * One call can move both ends: right after init, updateX(7) sets minX and maxX to 7.
		 */
		void updateX(final int x) {
			if (this.minX > x) {
				this.minX = x;
			}
			if (this.maxX < x) {
				this.maxX = x;
			}
		}

		void updateY(final int y) {
			if (this.minY > y) {
				this.minY = y;
			}
			if (this.maxY < y) {
				this.maxY = y;
			}
		}

		/**
		 * The comparisons are strict, so a single point, a purely horizontal or vertical line, and
		 * the untouched initial state (min above max) all count as invalid.
		 */
		boolean isValid() {
			return (this.minX < this.maxX) && (this.minY < this.maxY);
		}

		/**
		 * Callers must check isValid first; with assertions disabled, an invalid box can return
		 * the init sentinel.
		 */
		int getX() {
			assert isValid();
			return this.minX;
		}

		int getY() {
			assert isValid();
			return this.minY;
		}

		int getWidth() {
			assert isValid();
			return this.maxX - this.minX;
		}

		int getHeight() {
			assert isValid();
			return this.maxY - this.minY;
		}

		void init() {
			this.minX = Integer.MAX_VALUE;
			this.minY = Integer.MAX_VALUE;
			this.maxX = Integer.MIN_VALUE;
			this.maxY = Integer.MIN_VALUE;
		}
	}

	/**
	 * Handed out by getSingleLineTextRenderer; it draws and measures through the wrapped renderer
	 * and adds each drawn line's extent to the shared Metrics.
	 */
	class GraphicsMetricsSingleTextRenderer implements SingleLineTextRenderer {
		private Metrics metrics;
		private SingleLineTextRenderer renderer;
		
		GraphicsMetricsSingleTextRenderer(final Metrics metrics, final SingleLineTextRenderer renderer) {
			this.metrics = metrics;
			this.renderer = renderer;
		}
		
		/**
		 * Draws first, then measures the same string and records x to x + extent.x and y to y +
		 * extent.y, so "ab" at (5, 20) with an extent of (12, 8) adds X 5..17 and Y 20..28.
		 */
		public void drawSingleLineText(final String str, final int x, final int y) {
			this.renderer.drawSingleLineText(str, x, y);
			final Point p = singleTextExtent(str);
			this.metrics.updateX(x);
			this.metrics.updateX(x + p.x);
			this.metrics.updateY(y);
			this.metrics.updateY(y + p.y);
		}

		public Point singleTextExtent(final String str) {
			return this.renderer.singleTextExtent(str);
		}
	}
}
