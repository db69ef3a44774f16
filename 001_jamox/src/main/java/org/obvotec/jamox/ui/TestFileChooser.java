/*
 * File chooser whose open and save dialogs both return null at once, the same result as a
 * cancelled dialog.
 */
package org.obvotec.jamox.ui;

/**
 * テスト用のクラス．
 * 
 */
public class TestFileChooser implements FileChooser {

	/**
	 * コンストラクタ．
	 */
	public TestFileChooser() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String showOpenDialog(String directoryPath, Options options) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String showSaveDialog(String defaultDirectoryPath, Options options) {
		return null;
	}

}
