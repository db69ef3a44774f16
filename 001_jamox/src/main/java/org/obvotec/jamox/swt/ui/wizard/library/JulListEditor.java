package org.obvotec.jamox.swt.ui.wizard.library;

import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.swt.ui.pref.PathEditor4JarFile;

/**
 * JULファイルのパスのリストを編集するエディタです。
 */
public class JulListEditor extends PathEditor4JarFile {

	/**
	 * @param name 設定名
	 * @param labelText ラベル
	 * @param parent 親コンポジット
	 */
	public JulListEditor(String name, String labelText, Composite parent) {
		// Keeps the parent's path-separator list format. Only the file dialog filter changes, to
		// .jul.
		super(name, labelText, parent, "*.jul"); //$NON-NLS-1$
	}
}
