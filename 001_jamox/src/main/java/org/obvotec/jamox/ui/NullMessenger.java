package org.obvotec.jamox.ui;

import java.io.PrintStream;

import org.obvotec.jamox.core.util.ExceptionUtil;

/**
 * ヌルクラス
 * 
 */
public final class NullMessenger implements Messenger {

	/**
	 * Returned by showInput whatever message or default is given. It is null until set.
	 */
	private String inputString;

	/**
	 * Returned by all three confirmation methods. It is 0 until set, which matches none of YES, NO
	 * or CANCEL.
	 */
	private int inputOption;

	/**
	 * 出力ストリーム
	 */
	private PrintStream outputStream = System.out;

	/**
	 * インプット時に渡すための文字列設定用メソッド
	 * @param inputString 設定するインプット文字列
	 */
	public void setInputString(String inputString) {
		this.inputString = inputString;
	}

	/**
	 * インプット時に渡す文字列を返す
	 * @return インプット時に渡す文字列
	 */
	public String getInputString() {
		return this.inputString;
	}

	/**
	 * YESNOCANCEL時のオプション
	 * @param option 確認時に返すオプション
	 */
	public void setInputOption(int option) {
		this.inputOption = option;
	}

	/**
	 * 確認時に返すオプション
	 * @return 確認時に返すオプション
	 */
	public int getInputOption() {
		return this.inputOption;
	}

	/**
	 * 出力ストリームを設定する
	 * 
	 * @param outputStream 設定する出力ストリーム
	 */
	public void setOutputStream(PrintStream outputStream) {
		this.outputStream = outputStream;
	}

	/**
	 * エラーを出力する．
	 * 
	 * @param header メッセージ
	 * @param detail 詳細メッセージ
	 */
	public void showError(String header, String detail) {
		p("[Error]");
		p("-> message : " + header);
		p("-> detail : " + detail);
	}

	/**
	 * エラーを出力する．
	 * 
	 * @param message メッセージ
	 */
	public void showError(String message) {
		p("[Error]" + message);
	}

	/**
	 * 例外を出力する．
	 * 
	 * @param message 表示したいメッセージ
	 * @param throwable 例外
	 */
	public void showException(String message, Throwable throwable) {
		p("[Exception]");
		p("-> message : " + message);
		p("-> trace : " + ExceptionUtil.getStackTrace(throwable));
	}

	/**
	 * 例外を出力する．
	 * 
	 * @param throwable 例外
	 */
	public void showException(Throwable throwable) {
		p("[Exception]" + ExceptionUtil.getStackTrace(throwable));
	}

	/**
	 * 情報を出力する．
	 * 
	 * @param info 表示したいメッセージ
	 */
	public void showInfo(String info) {
		p("[Info]" + info);
	}

	/**
	 * 引数で与えられた文字列を指定の出力ストリーム先に出力する
	 * 
	 * @param msg 出力文字列
	 */
	private void p(String msg) {
		this.outputStream.println(msg);
	}

	public String showInput(String message, String defaultValue) {
		// The default value is ignored.
		return this.inputString;
	}

	public int showYesCancel(String message) {
		return this.inputOption;
	}

	public int showYesNo(String message) {
		return this.inputOption;
	}

	public int showYesNoCancel(String message) {
		return this.inputOption;
	}

}
