package org.obvotec.jamox.graphics;

/**
 * Draws one line of text and measures it, with no line breaking.
 */
public interface SingleLineTextRenderer {
	/**
	 * 文字列を表示領域に描画します。
	 * 
	 * @param str
	 *            文字列
	 * @param x
	 *            x 座標
	 * @param y
	 *            y 座標
	 */
	void drawSingleLineText(final String str, final int x, final int y);

	/**
	 * 文字列の表示サイズを測定します。
	 * 
	 * @param str
	 *            文字列
	 * @return 表示サイズ
	 */
	Point singleTextExtent(final String str);
}
