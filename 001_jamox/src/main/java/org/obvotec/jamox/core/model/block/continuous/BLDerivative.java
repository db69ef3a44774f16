/*
 * Model of a derivative block. updateSystem builds a new DoubleDerivativeSystem from the
 * initial-state, tag and state-number parameters and installs it through a DoubleSystemBuilder. A
 * static counter gives each block's defaults a new state number and a tag "d1", "d2" and so on.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.model.annotation.ParameterField;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleDerivativeSystem;

/**
 * 微分要素ブロック. 入力した信号の微分値を出力します。
 * 
 */
public class BLDerivative extends SISOBlock {
	@SuppressWarnings("javadoc")
	@ParameterField(ref = "initialState")
	private Parameter<DoubleMatrix> initialState;

	@SuppressWarnings("javadoc")
	@ParameterField(ref = "tag")
	private Parameter<String> tag;

	@SuppressWarnings("javadoc")
	@ParameterField(ref = "stateNumber")
	private Parameter<Integer> stateNumber;

	private DoubleDerivativeSystem system;

	/**
	 * Counter shared by all instances; each setDefaultParameter call uses it and then increments
	 * it.
	 */
	private static int derivativeSize = 1;

	/**
	 * コンストラクタ
	 */
	public BLDerivative() {
		setHintsOfBlock(Messages.getString("BLIntegrator.1")); //$NON-NLS-1$

		initialState.getEditorContext().setType(EditorType.MM_SINGLE);
		tag.getEditorContext().setType(EditorType.TEXTBOX);

		updateSystem();
		
		setControlSystem(new DoubleSystemBuilder(system));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() {
		// E.g. the first call sets state number "1" and tag "d1" and leaves the counter at 2.
		stateNumber.setExpression(String.valueOf(derivativeSize));
		tag.setExpression("d" + derivativeSize);
		derivativeSize++;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
		// A new system is built on each call and replaces the previous one through
		// setControlSystem.
		system = new DoubleDerivativeSystem();
		system.setInitialState(initialState.getValue());
		// The index is a fixed 1-by-1 integer matrix.
		system.setIndex(new IntMatrix(1, 1));
		system.setTag(tag.getValue());
		// The state-number value is unboxed, so it must be set before this runs.
		system.setStateNumber(stateNumber.getValue().intValue());
		setControlSystem(new DoubleSystemBuilder(system));
	}
}
