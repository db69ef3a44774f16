/*
 * Turns a Throwable into text for logs and dialogs. It can return the full printed stack trace,
 * the messages of the whole cause chain, or the top-level message, falling back to the class name
 * when no message exists.
 */
package org.obvotec.jamox.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 例外を文字列に変換するユーティリティクラスです。どのメソッドもnullを返しません。
 */
public final class ExceptionUtil {

	/**
	 * コンストラクタです。<br>
	 * このクラスのインスタンスは作らない
	 */
	private ExceptionUtil() {
	}

	/**
	 * 原因を含めたスタックトレースを返します。
	 * @param t 例外
	 * @return スタックトレース
	 */
	public static String getStackTrace(Throwable t) {
		final StringWriter writer = new StringWriter();
		// printStackTrace also prints the cause chain, so the returned text covers every nested
		// throwable.
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * 原因をたどって得られるメッセージを改行区切りで返します。メッセージがなければクラス名を返します。
	 * @param t 例外
	 * @return ダイアログに表示するメッセージ
	 */
	public static String getCauseMessage(Throwable t) {
		final StringBuilder sb = new StringBuilder();
		// Walks getCause until null, skipping throwables without a message; a wrapper with no
		// message around a cause saying "disk full" yields "disk full".
		for (Throwable current = t; current != null; current = current.getCause()) {
			if (current.getMessage() != null) {
				if (sb.length() > 0) {
					sb.append("\n"); //$NON-NLS-1$
				}
				sb.append(current.getMessage());
			}
		}
		// The fallback names the outermost throwable's class, not the class of any cause.
		return sb.length() == 0 ? t.getClass().getName() : sb.toString();
	}

	/**
	 * 例外のメッセージを返します。メッセージがなければクラス名を返します。
	 * @param t 例外
	 * @return メッセージ
	 */
	public static String getMessage(Throwable t) {
		return t.getMessage() == null ? t.getClass().getName() : t.getMessage();
	}
}
