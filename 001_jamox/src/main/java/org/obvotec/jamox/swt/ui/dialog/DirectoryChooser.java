/*
 * Lets the user pick a directory through an SWT DirectoryDialog. The static helper finds a parent
 * shell, creates a chooser, preselects the starting directory with setSelectedDirectory, calls
 * show and returns the result. selectedDirectory holds the starting directory before show, and the
 * user's choice or null after it.
 */
package org.obvotec.jamox.swt.ui.dialog;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * ディレクトリの取得を行います．
 */
public class DirectoryChooser {

	private DirectoryDialog dialog;

	private File selectedDirectory;

	/**
	 * {@link DirectoryChooser}を生成します．
	 * 
	 * @param parent
	 *            親シェル
	 * @param selectedDirectory
	 *            選択されたディレクトリのファイル名
	 * @return 選択されたディレクトリのファイルオブジェクト．選択がキャンセルされた場合はnullを返します．
	 */
	public static File showDirectoryChooser(Shell parent, File selectedDirectory) {
		// With no parent given, the application's shell is used when the current UI is the SWT
		// one; otherwise a new Shell is created.
		if (parent == null) {
			JamoxUI ui = Jamox.getInstance().getUI();
			if (ui instanceof SwtJamoxUI) {
				parent = ((SwtJamoxUI) ui).getShell();
			} else {
				parent = new Shell();
			}
		}
		DirectoryChooser dc = new DirectoryChooser(parent);
		// Throws IllegalArgumentException before any dialog opens if the starting directory does
		// not exist or is a plain file.
		dc.setSelectedDirectory(selectedDirectory);
		dc.show();
		return dc.getSelectedDirectory();
	}

	/**
	 * {@link DirectoryChooser}を生成します．
	 * 
	 * @param parent
	 *            親シェル
	 */
	public DirectoryChooser(Shell parent) {
		this.dialog = new DirectoryDialog((parent == null) ? new Shell() : parent);
	}

	/**
	 * 選択ダイアログを表示し，現在ディレクトリを選択状態にします．
	 */
	public void show() {
		if (this.selectedDirectory != null) {
			// If the canonical path cannot be resolved, the dialog opens without a preset path.
			try {
				this.dialog.setFilterPath(selectedDirectory.getCanonicalPath());
			} catch (IOException e1) {
			}
		}

		String path = this.dialog.open();
		// Cancelling replaces any preselected directory with null.
		if (path == null) {
			this.selectedDirectory = null;
		} else {
			this.selectedDirectory = new File(path);
		}
	}

	/**
	 * 選択したファイルを返します．
	 * 
	 * @return 選択したファイル．選択されていなければnullを返します．
	 */
	public File getSelectedDirectory() {
		return this.selectedDirectory;
	}

	/**
	 * 選択状態にするファイルを設定します．
	 * 
	 * @param selectedDirectory
	 *            選択状態にするファイル．
	 */
	public void setSelectedDirectory(File selectedDirectory) {
		if (selectedDirectory == null) {
			this.selectedDirectory = null;
			return;
		}
		// Accepts any existing path that is not a plain file; a null argument only clears the
		// selection.
		if (selectedDirectory.exists() && !selectedDirectory.isFile()) {
			this.selectedDirectory = selectedDirectory;
		} else {
			throw new IllegalArgumentException();
		}
	}
}
