package org.obvotec.jamox.core.model.block.parameter;

import org.obvotec.jamox.blockdiagram.BlockModel;

/**
 * パラメータの変数を使っているブロックへ通知するためのインターフェース。<br>
 * ユーザ定義のブロックに対しては、このインターフェースが実装されていなければならない。<br>
 * 
 */
public interface SystemParameterObservable {

	/**
	 * パラメータが変更された際に変更を受け取るブロックを追加する。
	 * 
	 * @param observer 対象となるブロック。
	 */
	public void addObserver(BlockModel observer);

	/**
	 * 通知を受け取るブロックを削除する。
	 * 
	 * @param observer 対象となるブロック。
	 */
	public void deleteObserver(BlockModel observer);

	/**
	 * 通知を受け取るブロック全てを削除する。
	 */
	public void deleteAllObservers();
}
