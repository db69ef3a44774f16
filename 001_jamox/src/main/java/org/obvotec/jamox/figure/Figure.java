package org.obvotec.jamox.figure;

import org.obvotec.jamox.graphics.Drawable;
import org.obvotec.jamox.model.Element;

/**
 * グラフィック上の図形のインターフェイスです。
 */
public interface Figure extends Drawable, Element {

	/**
	 * 領域に描画されているかを確かめます。
	 * @return 有効ならば<code>true</code>
	 */
	public boolean isValid();

	/**
	 * Figureに設定した値を適用します。
	 */
	public void validate();

	/**
	 * Draw dataを更新する。
	 */
	public void doLayout();

	/**
	 * 描画されている状態を変更する。
	 */
	public void invalidate();

	/**
	 * 表示状態にします。
	 */
	public void show();

	/**
	 * 描画領域に描かれているかを確かめます。
	 * @return 描画されているならば<code>true</code>
	 */
	public boolean isVisible();

	/**
	 * この点が含まれているかを確認します。
	 * @param x X値
	 * @param y Y値
	 * @return 含まれていればtrue、そうでなければfalse
	 */
	public boolean contains(int x, int y);
}
