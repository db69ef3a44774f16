package org.obvotec.jamox.swt.ui.wizard.library;

/**
 * libraryTreeViewにライブラリを追加するための追加対象クラス
 */
public interface AddableSource {
	/**
	 * 指定したパスのライブラリを追加する．
	 *
	 * @param exportPath ライブラリファイルのパス
	 */
	public abstract void add(String exportPath);

}
