package org.obvotec.jamox.graphics;

/**
 * 文字の描画に関するオブジェクトのプロキシです。ここでは、フォント名、スタイル(例:太字)、サイズをメンバーとして保持します。
 */
public abstract class FontProxy extends GraphicsObjectProxy {

	/**
	 * 空のフォント情報 {@link FontInfo}で構築する。
	 */
	protected FontProxy() {
		// Starts with an empty FontInfo: null name, style 0 and size 0.
		super(new FontInfo());
	}

	/**
	 * フォント情報 {@link FontInfo}を取得する。
	 * @return フォント情報
	 */
	public final FontInfo getFontInfo() {
		return (FontInfo)getInfo();
	}

	/**
	 * フォント情報 {@link FontInfo}を設定する。
	 * @param fontInfo フォント情報
	 */
	final void setFontInfo(FontInfo fontInfo) {
		// Package-private. GraphicsAdapter.setFontInfo calls this, then passes the resulting
		// platform font to setFont.
		setInfo(fontInfo);
	}

	/**
	 * フォント情報からプラットフォームに実装されたフォント情報を取得する。 どのようなものを返すかは実装依存である。
	 * @return 実装依存
	 */
	final Object getFont() {
		return getValue();
	}

	/**
	 * 実装依存である {@link Object}フォントオブジェクトを破棄します。 このメソッドでは特に何もしませんので、
	 * サブクラスでオーバーライドするようにしてください。
	 * @param font フォントオブジェクト
	 */
	@Override
	protected void dispose(Object font) {
		// empty
	}
}
