package org.obvotec.jamox.core.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.obvotec.jamox.swt.ui.log.LogViewHandler;

/**
 * JAMOX の利用者向けのログを出力するクラスです。
 * <p>ログは{@link LogViewHandler}を通じてログビューにも表示されます。
 */
public final class JamoxLogger {

	private static final Logger LOGGER = Logger.getLogger(JamoxLogger.class.getName());

	static {
		// Attached once when the class loads, so every message also reaches the log view. Parent
		// handlers still receive the messages too.
		LOGGER.addHandler(LogViewHandler.getInstance());
	}

	/**
	 * コンストラクタです。<br>
	 * このクラスのインスタンスは作らない
	 */
	private JamoxLogger() {
	}

	/**
	 * 情報を出力します。
	 * @param message メッセージ
	 */
	public static void info(String message) {
		LOGGER.info(message);
	}

	/**
	 * 警告を出力します。
	 * @param message メッセージ
	 */
	public static void warn(String message) {
		LOGGER.warning(message);
	}

	/**
	 * エラーを出力します。
	 * @param message メッセージ
	 */
	public static void error(String message) {
		LOGGER.severe(message);
	}

	/**
	 * エラーを例外とともに出力します。
	 * @param message メッセージ
	 * @param t 例外
	 */
	public static void error(String message, Throwable t) {
		// The throwable is passed on to the handlers, so they get its stack trace as well.
		LOGGER.log(Level.SEVERE, message, t);
	}
}
