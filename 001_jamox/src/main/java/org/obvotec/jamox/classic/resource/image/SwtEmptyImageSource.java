/*
 * Creates a blank SWT image of the stored width and height on the default display. Each loadImage
 * call yields a separate new Image.
 */
package org.obvotec.jamox.classic.resource.image;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.obvotec.jamox.core.resource.image.ImageSource;

/**
 * 書き込み用の空の SWT イメージを生成するイメージソースです。
 */
public class SwtEmptyImageSource implements ImageSource<Image> {

	private final int width;

	private final int height;

	/**
	 * @param width 幅
	 * @param height 高さ
	 */
	public SwtEmptyImageSource(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public Image loadImage() {
		// Each call allocates a new image rather than reusing an earlier one.
		return new Image(Display.getDefault(), this.width, this.height);
	}
}
