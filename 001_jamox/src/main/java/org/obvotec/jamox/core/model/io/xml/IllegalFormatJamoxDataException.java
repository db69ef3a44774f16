package org.obvotec.jamox.core.model.io.xml;

/**
 * 不正なデータが読み込まれた時の例外
 */
class IllegalFormatJamoxDataException extends RuntimeException {

	private static final long serialVersionUID = 39385831515892237L;

	/**
	 * @param message 例外のメッセージ
	 * @param cause 根本原因
	 * 
	 */
	IllegalFormatJamoxDataException(String message, Throwable cause) {
		// It is unchecked so it can leave visit methods that declare no checked exceptions. load
		// wraps it in an IOException.
		super(message, cause);
	}

	/**
	 * @param message 例外のメッセージ
	 * 
	 */
	IllegalFormatJamoxDataException(String message) {
		super(message);
	}
}
