package org.obvotec.jamox.swt.ui.dialog;

/**
 * パラメタの変更を検知するリスナのインターフェースです．
 * 
 */
public interface ParameterChangeListener {

	/**
	 * 変更を通知します．
	 * 
	 * @param newParam
	 *            新しいパラメタ
	 */
	public void update(String newParam);
}
