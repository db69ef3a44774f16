/*
 * Abstracts file dialogs. A caller passes an initial directory and Options, then receives the
 * chosen path, or null when the dialog is cancelled. Options carries a selection mode and the
 * accepted FileTypes; by default it allows both files and directories and holds only FileType.ALL.
 * Each FileType pairs a display name with one or more glob-like patterns and can turn them into
 * regular expressions.
 */
package org.obvotec.jamox.ui;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * ファイルチューザへのインターフェース．
 * 
 */
public interface FileChooser {

	/**
	 * ファイル選択のモードを表します．
	 */
	enum FileSelectionMode {
		/** ファイルの選択のみを許可します．*/
		FILES_ONLY,

		/** ディレクトリの選択のみを許可します．*/
		DIRECTORIES_ONLY,

		/** ファイルとディレクトリの両方の選択を許可します．*/
		FILES_AND_DIRECTRIES
	}

	/**
	 * ファイルの種類を表します．
	 */
	static public class FileType {

		/** 何でもよい */
		public static final FileType ALL = new FileType("ALL", "*.*"); //$NON-NLS-1$ //$NON-NLS-2$

		/**
		 * Display name; the constructor guarantees it is non-null.
		 */
		String name;

		/**
		 * At least one pattern. The caller's array is stored as given, so later changes to it show
		 * through getPatterns.
		 */
		String[] patterns;

		/**
		 * コンストラクタ．
		 * 
		 * @param name 名前
		 * @param patterns 拡張子の文字列（例："*.mdl"）
		 */
		public FileType(String name, String... patterns) {
			// The checks mean a null name or pattern array throws NullPointerException and an
			// empty array throws IllegalArgumentException, so every FileType has at least one
			// pattern.
			if (name == null) {
				throw new NullPointerException();
			}

			if (patterns == null) {
				throw new NullPointerException();
			}

			if (patterns.length == 0) {
				throw new IllegalArgumentException();
			}

			this.name = name;
			this.patterns = patterns;
		}

		/**
		 * 名前を返します．
		 * 
		 * @return 名前
		 */
		public String getName() {
			return this.name;
		}

		/**
		 * ファイルパターンを返します．
		 * 
		 * @return ファイルパターン
		 */
		public String[] getPatterns() {
			// Returns the stored array itself, not a copy.
			return this.patterns;
		}

		/**
		 * 正規表現に変換したファイルパターンを返します．
		 * "."は"\."に，"*"は".*?"に変換されます．
		 * 
		 * @return 正規表現に変換したファイルパターン
		 */
		public String[] getPatternsInRegex() {
			String[] patternsInRegex = new String[this.patterns.length];
			int i = 0;
			for (String pattern : this.patterns) {
				// Dots are escaped before stars are replaced, so the dots that ".*?" introduces
				// stay unescaped. For example, "*.mdl" becomes "*\.mdl" and then ".*?\.mdl".
				String regexPattern = pattern.replaceAll("\\.", "\\\\.");
				regexPattern = regexPattern.replaceAll("\\*", ".*?");
				patternsInRegex[i++] = regexPattern;
			}
			return patternsInRegex;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String toString() {
			return MessageFormat.format("FileType [name={0}, patterns={1}]", this.name, Arrays.toString(this.patterns));
		}

	}

	/**
	 * ファイル選択のオプションを表します．
	 */
	static public class Options {

		/**
		 * By default both files and directories may be chosen.
		 */
		FileSelectionMode fileSelectionMode = FileSelectionMode.FILES_AND_DIRECTRIES;

		/**
		 * By default the only type is the shared ALL instance with the pattern "*.*".
		 */
		FileType[] fileTypes = {FileType.ALL};

		/**
		 * コンストラクタ．
		 */
		public Options() {
			// セットメソッド無しのデフォルト設定でよい
		}

		/**
		 * 現在指定してあるファイル選択モードを返します．
		 * 
		 * @return ファイル選択モード
		 */
		public FileSelectionMode getFileSelectionMode() {
			return this.fileSelectionMode;
		}

		/**
		 * ファイル選択モードを設定します．
		 * 
		 * @param fileSelectionMode ファイル選択モード
		 */
		public void setFileSelectionMode(FileSelectionMode fileSelectionMode) {
			// Null is rejected, so getFileSelectionMode never returns null.
			if (fileSelectionMode == null) {
				throw new NullPointerException();
			}
			this.fileSelectionMode = fileSelectionMode;
		}

		/**
		 * ファイルの種類の配列を返します．
		 * 
		 * @return ファイルの種類の配列
		 */
		public FileType[] getFileTypes() {
			return this.fileTypes;
		}

		/**
		 * ファイルの種類を設定します．
		 * 
		 * @param fileTypes ファイルの種別の可変長引数
		 */
		public void setFileTypes(FileType... fileTypes) {
			// Null or empty arguments are rejected, so the fileTypes array always holds at least
			// one element.
			if (fileTypes == null) {
				throw new NullPointerException();
			}

			if (fileTypes.length == 0) {
				throw new IllegalArgumentException();
			}

			this.fileTypes = fileTypes;
		}

	}

	/**
	 * ファイルを選択するためのダイアログを開きます．
	 * 
	 * @param initialDirectoryPath 最初に開くディレクトリパス
	 * @param options ファイル選択のオプション
	 * @return 選択したファイルパス，キャンセルされた場合にはnull
	 */
	String showOpenDialog(String initialDirectoryPath, Options options);

	/**
	 * 保存するファイルを選択するためのダイアログを開きます．
	 * 
	 * @param initialDirectoryPath 最初に開くディレクトリパス
	 * @param options ファイル選択のオプション
	 * @return 保存先のファイルパス，キャンセルされた場合にはnull
	 */
	String showSaveDialog(String initialDirectoryPath, Options options);

}
