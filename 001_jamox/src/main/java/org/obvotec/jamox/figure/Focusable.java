package org.obvotec.jamox.figure;

import org.obvotec.jamox.core.model.BlockDiagramEventObservable;

/**
 * フォーカス機能を持つ図系のインターフェースです。
 */
public interface Focusable extends BlockDiagramEventObservable {

	/**
	 * この図にフォーカスを設定/解除する。
	 * @param focus 有効にする場合は true
	 */
	public void setFocused(boolean focus);

	/**
	 * この図がフォーカスを持っているかを調べる。
	 * @return フォーカスを持っているなら true
	 */
	public boolean isFocused();
}
