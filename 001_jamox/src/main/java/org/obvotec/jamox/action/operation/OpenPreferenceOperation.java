/*
 * Opens the preferences window at the page with the given ID.
 */
package org.obvotec.jamox.action.operation;

import org.obvotec.jamox.action.AbstractAction;

/**
 * 設定ウィンドウを開く操作です．
 * 
 */
public class OpenPreferenceOperation extends AbstractAction {
	/**
	 * 設定ウィンドウを開きます．
	 * 
	 * @param targetPageId 設定ウィンドウの開くページのID
	 */
	public void exec(String targetPageId) {
		// The page ID is passed unchanged to the base action.
		openPreference(targetPageId);
	}

	@Override
	protected void execute() {
		// 何もしない
	}
}
