package org.obvotec.jamox.figure;

import org.obvotec.jamox.core.model.BlockDiagramEventObservable;

/**
 * 選択状態をサポートを表すインターフェースです。
 */
public interface Selectable extends HasRectangleSize, BlockDiagramEventObservable {

	/**
	 * このFigureの選択状態を設定します。
	 * @param selected 選択状態にする場合は true
	 */
	public void setSelected(boolean selected);

	/**
	 * このFigureが選択中か確かめます。
	 * @return 選択中ならばtrue、そうでないならばfalse
	 */
	public boolean isSelected();

}
