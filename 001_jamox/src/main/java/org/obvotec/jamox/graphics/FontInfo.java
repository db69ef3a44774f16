package org.obvotec.jamox.graphics;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * フォントを表す情報を表します。フォントを表すために、その名前、スタイル、サイズを持っています。また、それら
 * を結びつけるプロキシを表現するクラスを構築します。
 */
public final class FontInfo {
	/** 通常 */
	public final static int NORMAL = 0;

	/** 太字 */
	public final static int BOLD = 1;

	/** イタリック */
	public final static int ITALIC = 2;

	// フォント名
	private String name;

	// フォントスタイル
	private int style;

	// フォントサイズ
	private float size;

	/**
	 * 書式化されたフォントテキストから、{@link FontInfo}を生成します。
	 * このメソッドで処理する文字列は、{@link FontInfo#toFontText()}で作成した文字列に限ります。
	 * @param fontText 書式化されたフォントテキスト
	 * @return フォント情報
	 */
	public static FontInfo parseText(String fontText) {
		FontInfo info = new FontInfo();
		info.parse(fontText);
		return info;
	}

	/**
	 * 新しく{@link FontInfo}を生成します。
	 */
	public FontInfo() {
		// empty
	}

	/**
	 * フォント名，スタイル，サイズを指定して、{@link FontInfo}を生成します．
	 * @param name フォント名
	 * @param style フォントスタイル
	 * @param size フォントサイズ
	 */
	public FontInfo(String name, int style, float size) {
		set(name, style, size);
	}

	/**
	 * フォント名、スタイル、サイズを設定する。 フォントを設定するには {@link GraphicsAdapter#setFontInfo(FontInfo)}
	 * メソッドを用いる。
	 * @param name the Font name (ex. serif, Arial,...)
	 * @param style the Font style (NORMAL, BOLD, ITALIC...)
	 * @param size the Font size (greater than zero) - with max 2 chars after
	 *            the comma
	 * @see FontInfo#NORMAL
	 * @see FontInfo#BOLD
	 * @see FontInfo#ITALIC
	 */
	public final void set(String name, int style, float size) {
		setName(name);
		setStyle(style);
		setSize(size);
	}

	/**
	 * 指定されたフォント文字列に従ってフォントを設定します。指定する文字列の形式は
	 * {@link FontInfo#toFontText}メソッドの結果と同じ形式です。
	 * @param fontText フォント文字列
	 * @see #toFontText()
	 */
	public void parse(String fontText) {

		// toFontText formats with Locale.ROOT, so the size uses a dot and the text splits into
		// exactly three fields, e.g. "Arial,1,12.00". Any other field count throws.
		String[] texts = Csv.csvToStringArray(fontText);
		if (texts.length != 3) {
			throw new IllegalArgumentException();
		}
		// Fields are applied one at a time, so a NumberFormatException from style or size leaves
		// the new name already set.
		setName(texts[0]);
		setStyle(Integer.parseInt(texts[1]));
		setSize(Float.parseFloat(texts[2]));
	}

	/**
	 * フォントを文字列として再現します。 {@link FontInfo#parse(String)}メソッドはこのメソッドの結果を受け取ります。
	 * @return フォントの文字列表現
	 * @see FontInfo#parse(String)
	 * @see FontInfo#parseText(String)
	 */
	public String toFontText() {
		// 戻り値生成
		return String.format(Locale.ROOT, "%s,%d,%1.2f", this.name, this.style, this.size);
	}

	/**
	 * フォント名を取得します。
	 * @return フォント名
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * フォントサイズを取得します。
	 * @return フォントサイズ
	 */
	public final float getSize() {
		return this.size;
	}

	/**
	 * スタイルを取得します。
	 * @return 現在のスタイル
	 */
	public final int getStyle() {
		return this.style;
	}

	/**
	 * フォント名を設定します。
	 * @param name フォント名
	 */
	public final void setName(String name) {
		String oldName = this.name;
		// A null name is ignored and the old one is kept. A FontInfo made with the empty
		// constructor keeps a null name until a non-null one is set.
		if (name != null && !name.equals(oldName)) {
			this.name = name;
		}
	}

	/**
	 * フォントサイズを設定します。
	 * @param size フォントサイズ
	 */
	public final void setSize(float size) {
		float oldSize = this.size;
		if (oldSize != size) {
			this.size = size;
		}
	}

	/**
	 * フォントスタイルを設定します。太字とイタリックなどを同時に設定できます。
	 * @param style 設定するフォントスタイル
	 */
	public final void setStyle(int style) {
		int oldStyle = this.style;
		if (oldStyle != style) {
			this.style = style;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Size is compared and hashed through floatToIntBits in both methods, so NaN equals NaN
		// while 0.0f and -0.0f differ.
		result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
		result = prime * result + Float.floatToIntBits(this.size);
		result = prime * result + this.style;
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		FontInfo other = (FontInfo)obj;
		if (this.name == null) {
			if (other.name != null) return false;
		} else if (!this.name.equals(other.name)) return false;
		if (Float.floatToIntBits(this.size) != Float.floatToIntBits(other.size)) return false;
		if (this.style != other.style) return false;
		return true;
	}

	/**
	 * スタイル情報のテキストを取得する。
	 * @param style スタイル
	 * @return 文字列
	 */
	public static String getStyleText(int style) {
		StringBuilder styleText = new StringBuilder();
		// style is a bit mask: 3 gives "Bold,Italic" and 0 gives "Normal". A value with neither
		// bit that is not 0, such as 4, gives "".
		if ((style & BOLD) != 0) {
			styleText.append("Bold");
		}
		if ((style & ITALIC) != 0) {
			if (styleText.length() > 0) styleText.append(",");
			styleText.append("Italic");
		}
		if (style == NORMAL) {
			styleText.append("Normal");
		}
		return styleText.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return MessageFormat.format("FontInfo [name={0}, style={1}, size={2}]", this.name, getStyleText(this.style), this.size);
	}

}
