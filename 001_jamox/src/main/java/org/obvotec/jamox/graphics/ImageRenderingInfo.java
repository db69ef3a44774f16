package org.obvotec.jamox.graphics;

/**
 * 画像を描画した結果の情報を表します。
 */
public class ImageRenderingInfo {

	private final Rectangle drawnBounds;

	/**
	 * 描画された領域を指定して生成します。
	 * @param drawnBounds 描画された領域
	 */
	public ImageRenderingInfo(Rectangle drawnBounds) {
		// The rectangle is kept by reference, so later changes to it change the reported width and
		// height.
		this.drawnBounds = drawnBounds;
	}

	/**
	 * 描画された画像の幅を返します。
	 * @return 幅
	 */
	public int getWidth() {
		return this.drawnBounds.width;
	}

	/**
	 * 描画された画像の高さを返します。
	 * @return 高さ
	 */
	public int getHeight() {
		return this.drawnBounds.height;
	}
}
