package org.obvotec.jamox.swt.ui.file;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator for File Objects.
 * 
 *
 */
final class FileComparator implements Comparator<File>, Serializable {

	private static final long serialVersionUID = -5169965779382245669L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare(File o1, File o2) {
		int n = 0;

		n += this.dirCompare(o1, o2);
		n += this.fileCompare(o1, o2);

		return n < 0 ? -1 : n > 0 ? 1 : 0;
	}

	/**
	 * ディレクトリをファイルより前に並べるための重みを返します。
	 * 
	 * @param o1 ファイル1
	 * @param o2 ファイル2
	 * @return 重み
	 */
	private int dirCompare(File o1, File o2) {
		int n = 0;
		n += o1.isDirectory() ? -10 : 0;
		n += o2.isDirectory() ? 10 : 0;
		return n;
	}

	/**
	 * 大文字小文字を区別せずに名前を比較します。
	 * 
	 * @param o1 ファイル1
	 * @param o2 ファイル2
	 * @return -1, 0, 1 のいずれか
	 */
	private int fileCompare(File o1, File o2) {
		int n = o1.getName().compareToIgnoreCase(o2.getName());
		return n < 0 ? -1 : n > 0 ? 1 : 0;
	}
}
