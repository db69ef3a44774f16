package org.obvotec.jamox.model;

/**
 * 要素が不整合な状態のときに使用される例外.
 * @see ParameterElement#apply()
 */
public class InvalidElementStateException extends Exception {
	
	/**
	 * A checked exception, so callers of ParameterElement.apply must catch or declare it when an
	 * element is inconsistent.
	 */
	private static final long serialVersionUID = -1826498684454632401L;
	
	/**
	 * @param message エラーメッセージ
	 */
	public InvalidElementStateException(String message) {
		super(message);
	}
	
	/**
	 * @param message エラーメッセージ
	 * @param cause
	 */
	public InvalidElementStateException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * @param cause
	 */
	public InvalidElementStateException(Throwable cause) {
		super(cause);
	}
	
}
