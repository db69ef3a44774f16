/*
 * A checked exception that holds the parameter text an editor could not accept. The apply loops
 * catch it and report that one editor, then keep going.
 */
package org.obvotec.jamox.swt.ui.parameter;

/**
 * パラメータの入力が不正であることを表す{@link Exception}です．
 */
@SuppressWarnings("all")
public class InvalidParameterInputException extends Exception {

	private static final long serialVersionUID = 632508564501451241L;

	private String parameter;

	/**
	 * @param parameter パラメータテキスト
	 */
	public InvalidParameterInputException(String parameter) {
		this.parameter = parameter;
	}

	/**
	 * @return パラメータテキスト
	 */
	public String getParameter() {
		return this.parameter;
	}
}
