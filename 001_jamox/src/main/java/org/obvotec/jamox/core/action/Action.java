package org.obvotec.jamox.core.action;

/**
 * {@link Action} はランタイムの処理を表す任意のアクションです。
 * 
 */
public interface Action {

	/**
	 * アクションを実行します。
	 */
	public void run();
}
