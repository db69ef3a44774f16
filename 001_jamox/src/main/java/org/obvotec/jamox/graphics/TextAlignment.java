package org.obvotec.jamox.graphics;

/**
 * テキストの揃えを表す列挙型。
 * 
 */
public enum TextAlignment {

	/** 左寄せ。 */
	HORIZONTAL_LEFT,
	/** 中央揃え。 */
	HORIZONTAL_CENTER,
	/** 右寄せ。 */
	HORIZONTAL_RIGHT,

	/** 上寄せ。 */
	VERTICAL_TOP,
	/** 垂直方向中央寄せ。 */
	VERTICAL_CENTER,
	/** 下寄せ。 */
	VERTICAL_BOTTOM;
}
