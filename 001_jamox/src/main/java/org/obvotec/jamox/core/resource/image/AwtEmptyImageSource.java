/*
 * Supplies a blank ARGB BufferedImage of a fixed size each time loadImage is called, for use as a
 * drawing target.
 */
package org.obvotec.jamox.core.resource.image;

import java.awt.image.BufferedImage;

/**
 * 書き込み用の空の AWT イメージを生成するイメージソースです。
 */
public class AwtEmptyImageSource implements ImageSource<BufferedImage> {

	private final int width;

	private final int height;

	/**
	 * @param width 幅
	 * @param height 高さ
	 */
	public AwtEmptyImageSource(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public BufferedImage loadImage() {
		// A new image is made per call, so callers never share pixels; ARGB pixels start fully
		// transparent.
		return new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
	}
}
