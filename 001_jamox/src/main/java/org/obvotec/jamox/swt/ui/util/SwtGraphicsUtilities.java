package org.obvotec.jamox.swt.ui.util;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Drawingパッケージとswtライブラリとの橋渡しをするユーティリティクラスです．<br>
 * <br>
 *
 */
public final class SwtGraphicsUtilities {

	/**
	 * swtライブラリとの橋渡しをします．<br>
	 * 引数の{@link Rectangle}と結果の{@link Rectangle}の
	 * 詳細情報は各Rectangleのドキュメントを参照して下さい.<br>
	 * <br>
	 * @param rect 四角形{@link Rectangle}<br>
	 * @return swt四角形{@link Rectangle}<br>
	 */
	public static Rectangle convertRectangleToSwt(final org.obvotec.jamox.graphics.Rectangle rect) {
		// The fields are copied one to one, with no change of unit or origin. A null rect throws
		// NullPointerException.
		return new Rectangle(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * swtライブラリとの橋渡しをします．<br>
	 * 引数の{@link Rectangle}と結果の{@link Rectangle}の
	 * 詳細情報は各Rectangleのドキュメントを参照して下さい.<br>
	 * <br>
	 * @param rect swt四角形<br>
	 * @return 四角形{@link Rectangle}<br>
	 */
	public static org.obvotec.jamox.graphics.Rectangle convertRectangleToJamox(Rectangle rect) {
		// This is the reverse of convertRectangleToSwt, using the same field mapping.
		return new org.obvotec.jamox.graphics.Rectangle(rect.x, rect.y, rect.width, rect.height);
	}
}
