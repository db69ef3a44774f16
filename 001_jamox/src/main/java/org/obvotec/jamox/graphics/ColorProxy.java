package org.obvotec.jamox.graphics;

/**
 * 色に関するオブジェクト、カラーモデルを表す情報を {@link ColorInfo}
 * として関連付ける。
 */
public abstract class ColorProxy extends GraphicsObjectProxy {

	/**
	 * カラーモデルとしてRGBを利用する。黒色。インスタンス生成時のカラー情報は黒色となる。
	 */
	public ColorProxy() {
		// Every new proxy starts as RGB black (0, 0, 0) until setColorInfo replaces it.
		super(new ColorInfo(0, 0, 0));
	}

	/**
	 * このオブジェクトの色を表す情報を取得する。
	 * @return 色情報を返す。
	 */
	public ColorInfo getColorInfo() {
		return (ColorInfo)getInfo();
	}

	/**
	 * 色を表す情報を設定する。
	 * @param info 設定する情報
	 */
	public void setColorInfo(ColorInfo info) {
		setInfo(info);
	}
}
