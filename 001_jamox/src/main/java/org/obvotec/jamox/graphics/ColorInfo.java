package org.obvotec.jamox.graphics;

/**
 * ARGBで表される色の情報を表す不変のクラスです。各成分は0から255の値をとります。
 */
public final class ColorInfo {

	private final int alpha;

	private final int red;

	private final int green;

	private final int blue;

	/**
	 * 不透明な色を生成します。
	 * @param r 赤成分
	 * @param g 緑成分
	 * @param b 青成分
	 */
	public ColorInfo(int r, int g, int b) {
		this(255, r, g, b);
	}

	/**
	 * アルファ値を指定して色を生成します。アルファ値が最初の引数であることに注意してください。
	 * @param a アルファ値 (255が不透明)
	 * @param r 赤成分
	 * @param g 緑成分
	 * @param b 青成分
	 */
	public ColorInfo(int a, int r, int g, int b) {
		// Callers must keep each component within 0-255; values are stored as given without
		// checking.
		this.alpha = a;
		this.red = r;
		this.green = g;
		this.blue = b;
	}

	/**
	 * 赤成分を返します。
	 * @return 赤成分
	 */
	public int getRed() {
		return this.red;
	}

	/**
	 * 緑成分を返します。
	 * @return 緑成分
	 */
	public int getGreen() {
		return this.green;
	}

	/**
	 * 青成分を返します。
	 * @return 青成分
	 */
	public int getBlue() {
		return this.blue;
	}

	/**
	 * アルファ値を返します。
	 * @return アルファ値 (0から255)
	 */
	public int getAlpha() {
		return this.alpha;
	}

	/**
	 * 不透明でない色かどうかを返します。
	 * @return アルファ値が255でなければtrue
	 */
	public boolean hasAlpha() {
		// Any alpha other than 255, including 0, counts as translucent.
		return this.alpha != 255;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ColorInfo)) {
			return false;
		}
		ColorInfo c = (ColorInfo)obj;
		return this.alpha == c.alpha && this.red == c.red && this.green == c.green && this.blue == c.blue;
	}

	@Override
	public int hashCode() {
		// Packs the components as one ARGB int, so (255, 1, 2, 3) hashes to 0xFF010203.
		return (this.alpha << 24) | (this.red << 16) | (this.green << 8) | this.blue;
	}
}
