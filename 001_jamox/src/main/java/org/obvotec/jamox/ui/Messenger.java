package org.obvotec.jamox.ui;

/**
 * メッセージのインターフェース
 * 
 */
public interface Messenger {

	/** yes */
	int YES = 1 << 0; // 1

	/** no */
	int NO = 1 << 1; // 2

	/** cancel */
	int CANCEL = 1 << 2; // 4

	/**
	 * クライアントに通知するための情報を表示する
	 * 
	 * @param message メッセージ文字列
	 */
	void showInfo(String message);

	/**
	 * クライアントに通知するためのエラー情報を表示する
	 * 
	 * @param message メッセージ文字列
	 * @param detail エラーの詳細
	 */
	void showError(String message, String detail);

	/**
	 * クライアントに通知するためのエラー情報を表示する
	 * 
	 * @param message メッセージ文字列
	 */
	void showError(String message);

	/**
	 * クライアントに通知するための入力を促す
	 * 
	 * @param message メッセージ文字列
	 * @param defaultValue デフォルト値
	 * @return 入力値，キャンセルされた場合はnull
	 */
	String showInput(String message, String defaultValue);

	/**
	 * クライアントに通知する確認メッセージのダイアログを表示する
	 * 
	 * @param message 確認メッセージ文字列
	 * @return YES or NO
	 */
	int showYesNo(String message);

	/**
	 * クライアントに通知する確認メッセージのダイアログを表示する
	 * 
	 * @param message 確認メッセージ文字列
	 * @return YES, NO or CANCEL
	 */
	int showYesCancel(String message);

	/**
	 * クライアントに通知する確認メッセージのダイアログを表示する
	 * 
	 * @param message 確認メッセージ文字列
	 * @return YES, NO or CANCEL
	 */
	int showYesNoCancel(String message);

	/**
	 * 例外ダイアログを表示する．
	 * 
	 * @param message 表示したいメッセージ
	 * @param throwable 例外
	 */
	void showException(String message, Throwable throwable);

	/**
	 * 例外ダイアログを表示する．
	 * 
	 * @param throwable 例外
	 */
	void showException(Throwable throwable);

}
