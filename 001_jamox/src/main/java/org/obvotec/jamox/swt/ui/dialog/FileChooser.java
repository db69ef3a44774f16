/*
 * Wraps an SWT FileDialog for choosing a file to open or save. Instances come from the two factory
 * methods, which fix the dialog style. Callers may preset a starting path with setSelectedFile and
 * add filters, then call show, which copies the collected filter lists into the dialog, opens it
 * and stores the chosen File or null. The static showOpenFileChooser and showSaveFileChooser
 * overloads run that sequence in one call, with the shorter overloads passing null for omitted
 * arguments. Construction throws IllegalPlatformAccessException when the current UI is not the SWT
 * one.
 */
package org.obvotec.jamox.swt.ui.dialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * ファイルの選択・保存を行います．
 */
public class FileChooser {

	/**
	 * One dialog per chooser; its open or save style is fixed at creation.
	 */
	private FileDialog dialog;

	private File selectedFile;

	/**
	 * The two filter lists are parallel: index i of filterNameList labels the pattern at index i
	 * of filterList. Both are copied into the dialog only when show runs.
	 */
	private List<String> filterList;

	private List<String> filterNameList;

	/**
	 * ファイルを開くためのファイル選択{@link FileChooser}ダイアログを生成します．
	 * 
	 * @param parent
	 *            親シェル
	 * @return ファイル選択ダイアログ{@link FileChooser}のインスタンス
	 */
	public static FileChooser createOpenFileChooser(final Shell parent) {
		return new FileChooser(parent, SWT.OPEN);
	}

	/**
	 * ファイルを保存するための{@link FileChooser}ダイアログを生成します．
	 * 
	 * @param parent
	 *            親シェル
	 * @return ファイル選択ダイアログ{@link FileChooser}のインスタンス
	 */
	public static FileChooser createSaveFileChooser(final Shell parent) {
		return new FileChooser(parent, SWT.SAVE);
	}

	private FileChooser(final Shell parent, final int flag) {
		final JamoxUI ui = Jamox.getInstance().getUI();
		Shell parentShell;
		if (ui instanceof SwtJamoxUI) {
			// An explicit parent takes precedence; otherwise the application's shell is used.
			parentShell = (parent != null) ? parent : ((SwtJamoxUI) ui).getShell();
		} else {
			throw new IllegalPlatformAccessException();
		}
		// Falls back to a new Shell when the application supplies none.
		parentShell = (parentShell == null) ? new Shell() : parentShell;
		this.dialog = new FileDialog(parentShell, flag);

		this.filterList = new ArrayList<String>();
		this.filterNameList = new ArrayList<String>();
	}

	private FileChooser(final int flag) {
		this(null, flag);
	}

	/**
	 * 選択状態を指定します．
	 * 
	 * @param file
	 *            ファイル名
	 * @return ファイル選択が正しく行なわれた場合は，trueを返します．パスの取得に失敗した場合には選択は行なわれず，falseを返します．
	 */
	public boolean setSelectedFile(final File file) {
		try {
			// Only the dialog's filter path, its starting location, is set here; selectedFile
			// holds the given file until show replaces it.
			this.dialog.setFilterPath(file.getCanonicalPath());
		} catch (final IOException ex) {
			// On failure neither the dialog nor selectedFile is changed.
			return false;
		}
		this.selectedFile = file;
		return true;
	}

	/**
	 * 選択したファイルを返します．
	 * 
	 * @return 選択したファイル．{@link #show()}が呼び出されていないかキャンセルされた場合にはnullを返します．
	 */
	public File getSelectedFile() {
		return this.selectedFile;
	}

	/**
	 * 選択ダイアログを表示します．
	 */
	public void show() {
		setupFilter();
		// Blocks until the user closes the dialog; returns the chosen path, or null on cancel.
		final String selected = this.dialog.open();
		if (selected == null) {
			// Cancelling discards any file preset with setSelectedFile.
			this.selectedFile = null;
		} else {
			this.selectedFile = new File(selected);
			filterSelectedFile();
		}
	}

	private void filterSelectedFile() {
		if (this.selectedFile == null) {
			return;
		}
	}

	private void setupFilter() {
		this.dialog.setFilterExtensions(this.filterList.toArray(new String[this.filterList.size()]));
		this.dialog.setFilterNames(this.filterNameList.toArray(new String[this.filterNameList.size()]));
	}

	/**
	 * ファイル選択する拡張子を追加します．
	 * 
	 * @param name
	 *            名前
	 * @param extension
	 *            拡張子
	 */
	public void addChoosableExtension(final String name, final String extension) {
		// Adding to both lists together keeps their indexes aligned. For example, ("Text",
		// "*.txt") then ("", "*.log") yields names ["Text", ""] and patterns ["*.txt", "*.log"].
		this.filterList.add(extension);
		this.filterNameList.add(name);
	}

	/**
	 * ファイル選択する拡張子を追加します．
	 * 
	 * @param extension
	 *            拡張子
	 */
	public void addChoosableExtension(final String extension) {
		// The pattern gets an empty display name.
		addChoosableExtension("", extension);
	}

	/**
	 * 選択して良い拡張子の名前とパスを設定します．
	 * 
	 * @param names
	 *            選択してよい拡張子の名前
	 * @param extensions
	 *            選択してよい拡張子のパス
	 */
	public void setChoosableExtensions(final String[] names, final String[] extensions) {
		// Rejects the call only when both arrays are null. When names is null, the previous name
		// list is kept while the patterns are replaced.
		if ((names == null) && (extensions == null)) {
			throw new IllegalArgumentException();
		}
		if (names != null) {
			// Copies into a new ArrayList so later addChoosableExtension calls can append; the
			// list from Arrays.asList alone has a fixed size.
			this.filterNameList = new ArrayList<String>(Arrays.asList(names));
		}
		this.filterList = new ArrayList<String>(Arrays.asList(extensions));
	}

	/**
	 * 選択ファイルを開くためのダイアログを開きます．
	 * 
	 * @param parent
	 *            親シェル
	 * @param defaultSelection
	 *            デフォルトの選択
	 * @param extensionNames
	 *            拡張子名の一覧
	 * @param extensions
	 *            拡張子の一覧
	 * @return 選択したファイル．選択されていない場合はnullを返します．
	 */
	public static File showOpenFileChooser(final Shell parent, final File defaultSelection, final String[] extensionNames, final String[] extensions) {
		final FileChooser fc = FileChooser.createOpenFileChooser(parent);
		// The boolean result is dropped, so a preset whose canonical path fails is ignored.
		if (defaultSelection != null) {
			fc.setSelectedFile(defaultSelection);
		}
		// Filters are applied only when extensions is given; extensionNames alone has no effect.
		if (extensions != null) {
			fc.setChoosableExtensions(extensionNames, extensions);
		}
		fc.show();
		final File selected = fc.getSelectedFile();
		return selected;
	}

	/**
	 * 選択ファイルを開くためのダイアログを開きます．
	 * 
	 * @param parent
	 *            親シェル
	 * @param defaultSelection
	 *            デフォルトの選択
	 * @param extensions
	 *            開いても良い拡張子
	 * @return 選択したファイル．選択されていない場合はnullを返します．
	 */
	public static File showOpenFileChooser(final Shell parent, final File defaultSelection, final String[] extensions) {
		return showOpenFileChooser(parent, defaultSelection, null, extensions);
	}

	/**
	 * 選択ファイルを開くためのダイアログを開きます．
	 * 
	 * @param parent
	 *            親シェル
	 * @param defaultSelection
	 *            デフォルトの選択
	 * @return 選択したファイル．選択されていない場合はnullを返します．
	 */
	public static File showOpenFileChooser(final Shell parent, final File defaultSelection) {
		return showOpenFileChooser(parent, defaultSelection, null, null);
	}

	/**
	 * 選択ファイルを開くためのダイアログを開きます．
	 * 
	 * @param parent
	 *            親シェル
	 * @return 選択したファイル．選択されていない場合はnullを返します．
	 */
	public static File showOpenFileChooser(final Shell parent) {
		return showOpenFileChooser(parent, null, null, null);
	}

	/**
	 * 選択ファイルを保存するためのダイアログを開きます．
	 * 
	 * @param parent
	 *            親シェル
	 * @param defaultSelection
	 *            デフォルトの選択
	 * @param extensionNames
	 *            拡張子名の一覧
	 * @param extensions
	 *            拡張子の一覧
	 * @return 選択したファイル．選択されていない場合はnullを返します．
	 */
	public static File showSaveFileChooser(final Shell parent, final File defaultSelection, final String[] extensionNames, final String[] extensions) {
		// Same sequence as showOpenFileChooser, but the dialog uses the save style.
		final FileChooser fc = FileChooser.createSaveFileChooser(parent);
		if (defaultSelection != null) {
			fc.setSelectedFile(defaultSelection);
		}
		if (extensions != null) {
			fc.setChoosableExtensions(extensionNames, extensions);
		}
		fc.show();
		final File selected = fc.getSelectedFile();
		return selected;
	}

	/**
	 * 選択ファイルを保存するためのダイアログを開きます．
	 * 
	 * @param parent
	 *            親シェル
	 * @param defaultSelection
	 *            デフォルトの選択
	 * @param extensions
	 *            開いても良い拡張子
	 * @return 選択したファイル．選択されていない場合はnullを返します．
	 */
	public static File showSaveFileChooser(final Shell parent, final File defaultSelection, final String[] extensions) {
		return showSaveFileChooser(parent, defaultSelection, null, extensions);
	}

	/**
	 * 選択ファイルを保存するためのダイアログを開きます．
	 * 
	 * @param parent
	 *            親シェル
	 * @param defaultSelection
	 *            デフォルトの選択
	 * @return 選択したファイル．選択されていない場合はnullを返します．
	 */
	public static File showSaveFileChooser(final Shell parent, final File defaultSelection) {
		return showSaveFileChooser(parent, defaultSelection, null, null);
	}

	/**
	 * 選択ファイルを保存するためのダイアログを開きます．
	 * 
	 * @param parent
	 *            親シェル
	 * @return 選択したファイル．選択されていない場合はnullを返します．
	 */
	public static File showSaveFileChooser(final Shell parent) {
		return showSaveFileChooser(parent, null, null, null);
	}
}
