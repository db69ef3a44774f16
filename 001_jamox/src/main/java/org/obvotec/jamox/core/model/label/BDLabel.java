/*
 * A label model that keeps its displayed text both as the LABEL_TEXT parameter and as a cached
 * field. initialize registers that parameter with a text-area editor, setDefaultParameter fills it
 * from a message resource, and apply copies the current parameter value back into the field.
 */
package org.obvotec.jamox.core.model.label;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.model.parameter.EditorType;

/**
 * ブロック線図上に表示されるラベルです。
 * ブロック線図上に表示される文字列をモデリングしたものです。
 * 
 */
public class BDLabel extends Label {
	/** ラベル上に表示されるテキスト */
	public static final ParameterKey LABEL_TEXT = ParameterKey.LABEL_TEXT;
	/**
	 * Cache of LABEL_TEXT, refreshed only by apply and setDefaultParameter.
	 */
	String text = "";

	/**
	 * コンストラクタ。
	 * @throws ParameterFormatException パラメータの形式が不正な場合
	 */
	public BDLabel() throws ParameterFormatException {
		super();
	}

	@Override
	public void apply() throws ParameterFormatException {
		text = ParameterElements.getParameterExpression(this, LABEL_TEXT);
	}

	@Override
	protected void initialize() {
		super.initialize();
		registerParameter(LABEL_TEXT, EditorType.TEXTAREA);
	}

	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		ParameterElements.setParameterExpression(this, LABEL_TEXT, Messages.getString("BDLabel.0")); //$NON-NLS-1$
		text = ParameterElements.getParameterExpression(this, LABEL_TEXT);
	}
}
