/*
 * Renders a SystemData model into an RGB BufferedImage, with trimming, scaling and background fill
 * set through the setters. The rasterize method measures the drawn bounds through SystemDataUtil,
 * sizes the image from them, and then draws the figures through an AWT graphics adapter. The
 * nested ImageTranscoder keeps the image a Batik transcode produces in a field instead of writing
 * it anywhere.
 */
package org.obvotec.jamox.core.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderOutput;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.jamox.swing.graphics.AwtGraphicsAdapter;
import org.w3c.dom.Document;

public class SystemDataRasterizer {

	private boolean trimEnable = false;
	private double scale = 1.0;
	private Color background = Color.WHITE;
	/**
	 * When false, rasterize fills the image with background. When true, no fill is drawn and
	 * uncovered pixels keep the zero value of TYPE_INT_RGB, which is black.
	 */
	private boolean backgroundOpaque = false;

	public boolean isBackgroundOpaque() {
		return backgroundOpaque;
	}

	public void setBackgroundOpaque(boolean backgroundOpaque) {
		this.backgroundOpaque = backgroundOpaque;
	}

	public void setBackground(Color background) {
		if(background == null) {
			throw new NullPointerException();
		}
		this.background = background;
	}

	public Color getBackground() {
		return background;
	}

	public boolean isTrimEnable() {
		return trimEnable;
	}

	public void setTrimEnable(boolean trim) {
		this.trimEnable = trim;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public BufferedImage rasterize(final SystemData system) {

		// This clears the selection of the caller's model as a side effect, before both measuring
		// and drawing.
		system.selectNone();
		Rectangle rect = SystemDataUtil.computeMinimumBounds(system);

		// The extra pixel keeps the right and bottom edge lines inside the image.
		rect.width++;
		rect.height++;

		int width;
		int height;
		if(trimEnable) {
			width = rect.width;
			height = rect.height;
		} else {
			// Without trimming, the margin from the origin is kept. Bounds x=20, y=10, w=100, h=50
			// become 101 by 51 after the increments, giving 121 by 61 here or 101 by 51 when
			// trimmed.
			width = rect.x + rect.width;
			height = rect.y + rect.height;
		}

		if(scale != 1.0) {
			// The cast truncates, so scale 0.5 turns 121 by 61 into 60 by 30. A scale small enough
			// to give 0 makes the BufferedImage constructor throw.
			width = (int)(width * scale);
			height = (int)(height * scale);
		}

		final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g2 = (Graphics2D)image.getGraphics();

		final GraphicsAdapter graphicsAdapter = new AwtGraphicsAdapter(g2);

		if(scale != 1.0) {
			// The scale is applied before the trim translation, so the translation below works in
			// unscaled model units.
			g2.scale(scale, scale);
		}
		if(!isBackgroundOpaque()) {
			Color old = g2.getColor();
			g2.setColor(background);
			g2.fillRect(0, 0, width, height);
			g2.setColor(old);
		}

		if(trimEnable) {
			g2.translate(-rect.x, -rect.y);
		}

		SystemDataUtil.render(graphicsAdapter, system);

		graphicsAdapter.dispose();

		return image;

	}

	static class ImageTranscoder extends org.apache.batik.transcoder.image.ImageTranscoder {

		BufferedImage image;

		@Override
		public BufferedImage createImage(int width, int height) {
			BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			return img;
		}

		@Override
		public void writeImage(BufferedImage bufferedImage, TranscoderOutput output) {
			image = bufferedImage;
		}

		/**
		 * Passes no input or output objects; writeImage stores the generated image in the field,
		 * which is then returned.
		 */
		public BufferedImage transcode(Document doc) throws TranscoderException {
			super.transcode(doc, null, null);
			return image;
		}
	}

}
