package org.obvotec.jamox.graphics;

/**
 * 描画可能なインターフェイスです。
 */
public interface Drawable {

	/**
	 * 指定された描画領域に描画します。
	 * @param g 描画領域を含むグラフィックス
	 */
	public void draw(GraphicsAdapter g);
}
