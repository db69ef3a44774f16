package org.obvotec.jamox.swt.ui.console;

/**
 * コンソールUIのインターフェース。
 */
public interface ConsoleUI {

	/**
	 * <code>text</code> を出力する。
	 * 
	 * @param text 出力する文字列
	 */
	public void print(String text);

	/**
	 * <code>text</code> をエラーテキストとして出力する。
	 * 
	 * @param text 出力する文字列
	 */
	public void printError(String text);

	/**
	 * <code>start</code>から<code>end</code>までの文字列を取得する。
	 * 
	 * @param start 開始位置
	 * @param end 終了位置
	 * @return 文字列
	 */
	public String getText(int start, int end);

	/**
	 * コンソールテキストをクリアする。
	 */
	public void clear();

	/**
	 * 現在のコンソールテキスト長を取得する。
	 * 
	 * @return 現在のコンソールテキスト長
	 */
	public int getLength();

	/**
	 * カレントラインからの後方の文字列を書き換える。
	 * 
	 * @param captionIndex 開始インデックス
	 * @param offset 置き換える長さ
	 * @param inputCommandName 書き換え文字列
	 */
	public void replaceRange(int captionIndex, int offset, String inputCommandName);

	/**
	 * 指定した位置にカーソルを設定する。
	 * 
	 * @param index 設定するインデックス
	 */
	public void setCaretPosition(int index);

}
