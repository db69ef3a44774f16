/*
 * Implements the drawing adapter on an AWT Graphics2D, turning its flat point arrays, colors,
 * fonts, strokes, scale and transparency into calls on that context. Color and font objects come
 * from the AWT proxy factory handed to the base class, and text is drawn by an inner renderer that
 * shares the same context. Filling is selective: only axis-aligned triangles and small circles are
 * filled, and rectangle and arc fills do nothing. Line width and dash style are both held in the
 * context's stroke, so setLineType rebuilds the stroke around the current width.
 */
package org.obvotec.jamox.swing.graphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.SingleLineTextRenderer;

/**
 * AWT の {@link Graphics2D} を用いる {@link GraphicsAdapter} の実装です。
 * 
 */
public class AwtGraphicsAdapter extends GraphicsAdapter {

	private Graphics2D g;
	private SingleLineTextRenderer textRenderer;
	/**
	 * Stays 0 until setScale is called; getScale returns this field, not anything read back from
	 * the context.
	 */
	private float scale;
	/**
	 * Changed only by setLineType and read back by getLineType.
	 */
	private LineType lineType = LineType.DEFAULT;
	/**
	 * Dash array for the DOT stroke: 3 units drawn, then 3 units skipped, repeating.
	 */
	private static final float[] DOT_PATTERN = {3.0F, 3.0F};

	/**
	 * コンストラクタです。
	 * 
	 * @param g
	 *            {@link Graphics2D} のインスタンス
	 */
	public AwtGraphicsAdapter(final Graphics2D g) {
		// The factory makes the base class realize colors and fonts as AWT Color and Font objects,
		// which setForeground, setBackground and setFont then cast to.
		super(new AwtGraphicsObjectProxyFactory());
		// The renderer draws on the same Graphics2D, so the font and color set through this
		// adapter also apply to text.
		this.textRenderer = new AwtSingleLineTextRenderer(g);
		this.g = g;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setFont(final Object font) {
		this.g.setFont((Font) font);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected SingleLineTextRenderer getSingleLineTextRenderer() {
		return this.textRenderer;
	}

	/**
	 * {@link Graphics2D}を取得します。
	 * 
	 * @return {@link Graphics2D}
	 */
	public final Graphics2D getGraphics() {
		return this.g;
	}

	@Override
	public void drawPolyline(final int[] apecPoint) {
		this.g.drawPolyline(getXArray(apecPoint), getYArray(apecPoint), getNumberOfPoint(apecPoint));
	}

	@Override
	public void fillPolygon(final int[] apecPoint) {
		// Points are flat x,y pairs, so 6 ints make a triangle; the array needs at least 6 ints,
		// because indices 2 to 5 are read before the length check.
		final boolean isTriangle = apecPoint.length == 6;
		final int x2 = apecPoint[2];
		final int y2 = apecPoint[3];
		final int x3 = apecPoint[4];
		final int y3 = apecPoint[5];
		// The second and third vertices share an x or a y, so the triangle's base is vertical or
		// horizontal. For example, {0,0, 10,-5, 10,5} is filled because both have x = 10.
		final boolean isHorizontalOrVirtical = x2 == x3 || y2 == y3;
		// 矢印の先端のみ塗りつぶします。
		final boolean isArrowHead = isTriangle && isHorizontalOrVirtical;
		if (isArrowHead == false) {
			return;
		}
		this.g.fillPolygon(getXArray(apecPoint), getYArray(apecPoint), getNumberOfPoint(apecPoint));
	}

	@Override
	public void drawRectangle(final int x, final int y, final int width, final int height) {
		this.g.drawRect(x, y, width, height);
	}

	@Override
	public void fillRectangle(final int x, final int y, final int width, final int height) {
		// 塗りつぶしは行いません。
	}

	@Override
	public void drawOval(final int x, final int y, final int width, final int height) {
		this.g.drawOval(x, y, width, height);
	}

	@Override
	public void fillOval(final int x, final int y, final int width, final int height) {
		// The radius is half the width by integer division and the height is ignored: widths 10
		// and 11 give 5 and are filled, while 12 gives 6 and is skipped.
		final int branchPointRadius = 5;
		final int radius = width / 2;
		final boolean isBranchPoint = radius <= branchPointRadius;
		// 分岐点の大きさ以下の円のみ塗りつぶします。
		if (isBranchPoint == false) {
			return;
		}
		this.g.fillOval(x, y, width, height);
	}

	@Override
	public void disposeImpl() {
		this.g.dispose();
	}

	@Override
	public void drawLine(final int x1, final int y1, final int x2, final int y2) {
		this.g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void drawPolygon(final int[] point) {
		this.g.drawPolygon(getXArray(point), getYArray(point), getNumberOfPoint(point));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setBackground(Object color) {
		this.g.setBackground((Color) color);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setForeground(Object color) {
		this.g.setColor((Color) color);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLineWidth(final int lineWidth) {
		this.g.setStroke(new BasicStroke(lineWidth));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLineWidth() {
		// The strokes this class sets are all BasicStroke, which makes the cast work for them; the
		// float width is truncated toward zero.
		return (int) ((BasicStroke) this.g.getStroke()).getLineWidth();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void drawArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
		this.g.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fillArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
		// 塗りつぶしは行いません。
	}

	/**
	 * 点列からx座標の配列を取り出します。
	 * 
	 * @param points x, y が交互に並んだ点列
	 * @return x座標の配列
	 */
	public static int[] getXArray(final int[] points) {
		// The array must have an even length; with an odd length the last index goes past the
		// result and throws. For example, {1,2,3,4} gives {1,3}.
		final int[] result = new int[points.length / 2];
		for (int i = 0; i < points.length; i += 2) {
			result[i / 2] = points[i];
		}
		return result;
	}

	/**
	 * 点列からy座標の配列を取り出します。
	 * 
	 * @param points x, y が交互に並んだ点列
	 * @return y座標の配列
	 */
	public static int[] getYArray(final int[] points) {
		final int[] result = new int[points.length / 2];
		for (int i = 0; i < points.length; i += 2) {
			// Reads the second value of each pair, so {1,2,3,4} gives {2,4}.
			result[i / 2] = points[i + 1];
		}
		return result;
	}

	/**
	 * 点列に含まれる点の数を返します。
	 * 
	 * @param points x, y が交互に並んだ点列
	 * @return 点の数
	 */
	public static int getNumberOfPoint(final int[] points) {
		return points.length / 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAntialiasEnabled(final boolean enabled) {
		final Object value;
		if (enabled) {
			value = RenderingHints.VALUE_ANTIALIAS_ON;
		} else {
			value = RenderingHints.VALUE_ANTIALIAS_OFF;
		}
		this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAntialiasEnabled() {
		final Object antialiasing = this.g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		return antialiasing == RenderingHints.VALUE_ANTIALIAS_ON;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setScale(final float scale) {
		// Graphics2D.scale multiplies onto the current transform, with the same factor for x and
		// y.
		this.g.scale(scale, scale);
		this.scale = scale;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLineType(LineType lineType) {
		// The width is read before the stroke is replaced, so switching the style keeps the
		// current line width.
		final int width = this.getLineWidth();
		switch (lineType) {
		case DOT:
			// The dotted stroke uses butt caps, miter joins with limit 10, and starts the dash
			// pattern at phase 0.
			this.g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, DOT_PATTERN, 0f));
			break;
		case DEFAULT:
			this.g.setStroke(new BasicStroke(width));
			break;
		default:
			// Any other enum value throws before the field is updated, so the stored type stays as
			// it was.
			throw new IllegalArgumentException("" + lineType);
		}
		this.lineType = lineType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LineType getLineType() {
		return this.lineType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getScale() {
		return this.scale;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTranslate(final int tx, final int ty) {
		// Translation is added to the current transform, so it is measured in the units left by
		// any earlier setScale.
		this.g.translate(tx, ty);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAlpha(final float alpha) {
		final Composite c;
		// DST_OVER draws the existing pixels over the new ones, so new drawing shows only where
		// the target is still transparent; alpha 1 uses the shared constant, and other values
		// scale the new drawing's opacity.
		if (alpha == 1f) {
			c = AlphaComposite.DstOver;
		} else {
			c = AlphaComposite.getInstance(AlphaComposite.DST_OVER, alpha);
		}
		this.g.setComposite(c);
	}

	/**
	 * Draws text so that the given y is the top of the text rather than its baseline.
	 */
	class AwtSingleLineTextRenderer implements SingleLineTextRenderer {

		private Graphics graphics;

		AwtSingleLineTextRenderer(final Graphics g) {
			this.graphics = g;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void drawSingleLineText(final String text, final int x, final int y) {
			// The bounds' y is negative, the ascent above the baseline, so negating it and adding
			// it moves the baseline down: y = 10 with bounds y = -12 draws at baseline 22.
			final double h = -this.graphics.getFontMetrics().getStringBounds(text, this.graphics).getY();
			this.graphics.drawString(text, x, (int) (y + h));
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Point singleTextExtent(final String text) {
			final Rectangle2D rect = this.graphics.getFontMetrics().getStringBounds(text, this.graphics);
			// The width and height are truncated to ints for the returned point.
			return new Point((int) rect.getWidth(), (int) rect.getHeight());
		}
	}
}
