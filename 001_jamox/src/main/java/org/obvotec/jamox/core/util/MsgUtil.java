package org.obvotec.jamox.core.util;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.ui.Messenger;

/**
 * 各種ダイアログを表示するためのユーティリティクラスです。
 *
 *
 */
public final class MsgUtil {

	/**
	 * コンストラクタです。<br>
	 * このクラスのインスタンスは作らない
	 */
	private MsgUtil() {
	}

	/**
	 * 情報メッセージを表示します。
	 *
	 * @param message
	 *            メッセージ
	 */
	public static void showInfo(String message) {
		// Every call looks up the messenger again through Jamox.getInstance().getUI(), so the
		// application UI must exist before any dialog is shown.
		getMessenger().showInfo(message);
	}

	/**
	 * エラーメッセージを表示します。
	 */
	public static void showError(String message, String errorDetail) {
		getMessenger().showError(message, errorDetail);
	}

	/**
	 * エラーメッセージを表示します。
	 */
	public static void showError(String message) {
		getMessenger().showError(message);
	}

	/**
	 * メッセージボックスにより情報を提供します。
	 *
	 * @param message
	 *            表示メッセージ
	 */
	public static void showMessage(String message) {
		// Behaves exactly like showInfo.
		getMessenger().showInfo(message);
	}

	/**
	 * 文字列の入力用ダイアログボックスを表示します。入力された文字列が返されます。
	 *
	 * @param message
	 *            ボックス上に表示するメッセージ
	 * @param initialValue
	 *            入力項目の初期値
	 * @return ユーザが入力した文字列
	 */
	public static String showInput(String message, String initialValue) {
		return getMessenger().showInput(message, initialValue);
	}

	/**
	 * Yes-Noダイアログを表示します。
	 *
	 * @param message
	 *            表示メッセージ
	 * @return ユーザの選択結果
	 */
	public static int showYesNo(String message) {
		// The result code comes from the messenger and is returned unchanged; its values are not
		// defined in this class.
		return getMessenger().showYesNo(message);
	}

	/**
	 * Yes-Cancelダイアログを表示します。
	 *
	 * @param message
	 *            表示メッセージ
	 * @return ユーザの選択結果
	 */
	public static int showYesCancel(String message) {
		return getMessenger().showYesCancel(message);
	}

	/**
	 * Yes-No-Cancelダイアログを表示します。
	 *
	 * @param message
	 *            表示メッセージ
	 * @return ユーザの選択結果
	 */
	public static int showYesNoCancel(String message) {
		return getMessenger().showYesNoCancel(message);
	}

	/**
	 * メッセンジャーを取得します。
	 *
	 * @return メッセンジャー
	 */
	private static Messenger getMessenger() {
		return Jamox.getInstance().getUI().getMessenger();
	}

	public static void showException(String message, Throwable e) {
		getMessenger().showException(message, e);
	}

	public static void showException(Throwable e) {
		getMessenger().showException(e);
	}

}
