package org.obvotec.jamox.model.annotation;

/**
 * ディシジョンのモデルはパラメータを生成する.
 * 生成されたパラメータをそのモデル内に生成されるようにするための例外.
 */
public class ParameterInjectionException extends IllegalStateException {
	
	/**
	 * Extends IllegalStateException, so injection failures propagate unchecked without any throws
	 * clause.
	 */
	private static final long serialVersionUID = -3187322772086512621L;
	
	/**
	 * 生成子.
	 * @param s メッセージ
	 * @param cause original cause.
	 */
	public ParameterInjectionException(String s, Throwable cause) {
		super(s, cause);
	}
	
	/**
	 * 生成子.
	 * @param message メッセージ
	 */
	public ParameterInjectionException(String message) {
		super(message);
	}
	
	/**
	 * 生成子.
	 * @param cause original cause.
	 */
	public ParameterInjectionException(Throwable cause) {
		super(cause);
	}
}
