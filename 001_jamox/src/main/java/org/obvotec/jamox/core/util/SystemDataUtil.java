/*
 * Measures and draws the figures of a SystemData. computeMinimumBounds draws every figure through
 * a GraphicsMetricsAdapter onto a throwaway image and returns the rectangle it records.
 * computeMinimumSize turns those bounds into a size measured from the origin. Both rely on render
 * drawing each figure of getAllFigureList in list order.
 */
package org.obvotec.jamox.core.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.GraphicsMetricsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.jamox.swing.graphics.AwtGraphicsAdapter;

/**
 * システムデータを用いるためのメソッドを提供します。
 */
public final class SystemDataUtil {

	/**
	 * 最小サイズで描画された時の領域を{@link Point}型で返します。
	 *
	 * @param systemData システムデータ
	 *
	 * @return 最小サイズで描画された時のサイズ
	 */
	public static final Point computeMinimumSize(SystemData systemData) {
		final Rectangle minimumBounds = computeMinimumBounds(systemData);

		// The size includes the offset from the origin: bounds x=20 and width=100 give a minimum
		// width of 120.
		final int minWidth = minimumBounds.x + minimumBounds.width;
		final int minHeight = minimumBounds.y + minimumBounds.height;

		return new Point(minWidth, minHeight);
	}

	/**
	 * 最小サイズで描画された時の領域を{@link Rectangle}型で返します。 イメージ上に描画されて面積を計測します。
	 *
	 * @param systemData システムデータ
	 * @return 最小サイズで描画された時の領域
	 */
	public static final Rectangle computeMinimumBounds(SystemData systemData) {

		// A 1-by-1 image is enough because only the adapter's recorded extent is used and the
		// pixels are never read.
		final BufferedImage dummy = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);

		final Graphics2D original = (Graphics2D)dummy.getGraphics();

		final GraphicsMetricsAdapter g = new GraphicsMetricsAdapter(new AwtGraphicsAdapter(original));

		render(g, systemData);

		return g.getGraphicsRect();
	}

	/**
	 * システムを描画します。
	 *
	 * @param g グラフィックスアダプタ
	 * @param systemData システムデータ
	 */
	public static final void render(GraphicsAdapter g, final SystemData systemData) {

		for(Figure figure : systemData.getAllFigureList()) {
			// Figures are drawn in list order, so later figures paint over earlier ones.
			figure.draw(g);
		}

	}

}
