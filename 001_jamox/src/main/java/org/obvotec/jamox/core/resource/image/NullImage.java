/*
 * A placeholder image that reports the width and height it was given but loads, draws and disposes
 * nothing, so layout code can size around it without any pixels.
 */
package org.obvotec.jamox.core.resource.image;

import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * 大きさだけを持ち、何も描画しないイメージです。
 */
public class NullImage implements Image {

	private final int width;

	private final int height;

	/**
	 * @param width 幅
	 * @param height 高さ
	 */
	public NullImage(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void load() {
		// empty
	}

	@Override
	public void draw(GraphicsAdapter graphics, int x, int y) {
		// empty
	}

	@Override
	public void draw(GraphicsAdapter g) {
		// empty
	}

	@Override
	public int getWidth() {
		// Width and height are returned exactly as passed to the constructor.
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public void dispose() {
		// empty
	}
}
