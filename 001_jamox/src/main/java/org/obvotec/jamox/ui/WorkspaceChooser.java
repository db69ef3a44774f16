package org.obvotec.jamox.ui;

/**
 * ワークスペースを選択するウィンドウのインターフェイス．
 * 
 */
public interface WorkspaceChooser {

	/**
	 * ワークスペースの選択のためのダイアログを表示します．
	 * 
	 * @param defaultLocation デフォルトのワークスペース
	 * @return 選択したワークスペースの絶対パス
	 */
	String chooseWorkspace(String defaultLocation);

}
