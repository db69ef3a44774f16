/*
 * Wraps a directory that must already exist. It creates uniquely numbered files and subdirectories
 * inside it, and can empty or remove it. Each public operation first checks that the directory
 * still exists and throws IOException once it has been removed.
 */
package org.obvotec.jamox.core.resource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.MessageFormat;

/**
 * TemporaryDirectoryです。
 * 
 */
public class TemporaryDirectory {

	private File directory;

	/**
	 * インスタンスを構築します。
	 * @param directory テンポラリディレクトリ
	 */
	public TemporaryDirectory(File directory) {
		if(directory == null) throw new NullPointerException();
		// Existence is checked but not directory-ness; a plain file here makes clean throw
		// IllegalArgumentException.
		if(!directory.exists()) throw new IllegalArgumentException(MessageFormat.format("Temporary directory {0} not exists!", directory));
		this.directory = directory;
	}

	/**
	 * テンポラリディレクトリ以下に新しいディレクトリを作成します。
	 * これ以前に作成したファイルが存在する場合は、重複しないようにインデックスがつけられます。
	 * 
	 * @param name ディレクトリ名
	 * @return ディレクトリ
	 * @throws IOException
	 */
	public File createNewDirectory(String name) throws IOException {
		assertTemporaryDirectoryIsAvailable();

		final File tmp = createUniqueFile(name, null);
		// mkdir returns false if the chosen name appeared after the existence check or the parent
		// is gone, and this becomes an IOException.
		if (!tmp.mkdir()) throw new IOException("failed to mkdir : " + tmp);
		return tmp;
	}

	/**
	 * テンポラリディレクトリ以下に新しいファイルを作成します。
	 * これ以前に作成したファイルが存在する場合は、重複しないようにインデックスがつけられます。
	 * 
	 * @param name ファイル名
	 * @param extention 拡張子
	 * @return ファイル
	 * @throws IOException
	 */
	public File createNewFile(String name, String extention) throws IOException {
		// A bare extension gains its dot, so "txt" and ".txt" both give names like "log0.txt".
		if (extention != null && !extention.startsWith(".")) extention = "." + extention;

		assertTemporaryDirectoryIsAvailable();

		final File tmp = createUniqueFile(name, extention);
		if (!tmp.createNewFile()) throw new IOException("failed to create new file : " + tmp);
		return tmp;
	}
	
	private File createUniqueFile(String prefix, String suffix) {
		if (prefix == null) throw new NullPointerException();
		File tmp;
		int index = 0;
		do {
			// The counter starts at 0 and climbs until a free name is found, e.g. "work0", "work1"
			// when "work0" exists; the suffix goes after the number.
			tmp = new File(this.directory, prefix + (index++) + ((suffix != null) ? suffix : ""));
		} while (tmp.exists());
		return tmp;
	}

	/**
	 * テンポラリディレクトリのファイルをすべて削除します。
	 * 
	 * @throws IOException
	 */
	public void clean() throws IOException {
		assertTemporaryDirectoryIsAvailable();
		deleteDirectoryContents(this.directory);
	}

	/**
	 * テンポラリディレクトリを削除します。
	 * 
	 * @throws IOException
	 */
	public void delete() throws IOException {
		clean();
		// File.delete only removes an empty directory, which is why clean runs first.
		final boolean isFileDeleted = this.directory.delete();
		if (!isFileDeleted) throw new IOException("failed to delete temporary directory : " + this.directory);
	}

	/**
	 * @return テンポラリディレクトリ
	 */
	public File getDirectory() {
		return this.directory;
	}
	
	private void assertTemporaryDirectoryIsAvailable() throws IOException {
		if (!this.directory.exists()) throw new IOException("Temporary directory has already deleted!!");
	}

	private void deleteDirectoryContents(File dir) throws IOException {
		if (!dir.isDirectory()) throw new IllegalArgumentException();

		for (final File f : dir.listFiles()) {
			// A symbolic link to a directory is deleted as a link in the else branch and its
			// target is not entered.
			if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
				deleteDirectoryContents(f);
				// Children are removed before their parent because File.delete fails on a
				// non-empty directory.
				if (!f.delete()) throw new IOException("Couldn't delete the directory : " + f);
			} else {
				if (!f.delete()) throw new IOException("Couldn't delete the file : " + f);
			}
		}
	}
}
