/*
 * Model of an integrator block. Unlike the derivative block, the constructor creates one
 * DoubleIntegratorSystem, and updateSystem copies the parameters into that same object. The
 * constructor must therefore create the system before calling updateSystem. A static counter gives
 * each block's defaults a new state number and a tag "x1", "x2" and so on.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.model.annotation.ParameterField;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleIntegratorSystem;

/**
 * 積分要素ブロック. 入力した信号の積分値を出力します。
 * 
 */
public class BLIntegrator extends SISOBlock {
	@SuppressWarnings("javadoc")
	@ParameterField(ref = "initialState")
	private Parameter<DoubleMatrix> initialState;
	@SuppressWarnings("javadoc")
	@ParameterField(ref = "tag")
	private Parameter<String> tag;
	@SuppressWarnings("javadoc")
	@ParameterField(ref = "stateNumber")
	private Parameter<Integer> stateNumber;

	private DoubleIntegratorSystem system;

	/**
	 * Counter shared by all instances; each setDefaultParameter call uses it and then increments
	 * it.
	 */
	private static int integratorSize = 1;
	
	/**
	 * コンストラクタ
	 */
	public BLIntegrator() {
		setHintsOfBlock(Messages.getString("BLIntegrator.1")); //$NON-NLS-1$

		initialState.getEditorContext().setType(EditorType.MM_SINGLE);
		tag.getEditorContext().setType(EditorType.TEXTBOX);

		// Must come before updateSystem, which writes into this object and would fail on null.
		system = new DoubleIntegratorSystem();
		updateSystem();
		setControlSystem(new DoubleSystemBuilder(system));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() {
		// E.g. the first call sets state number "1" and tag "x1" and leaves the counter at 2.
		stateNumber.setExpression(String.valueOf(integratorSize));
		tag.setExpression("x" + integratorSize);
		integratorSize++;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
		// The existing system is changed in place, so the builder installed by the constructor
		// keeps referring to it.
		system.setInitialState(initialState.getValue());
		system.setIndex(new IntMatrix(1, 1));
		system.setTag(tag.getValue());
		// The state-number value is unboxed, so it must be set before this runs.
		system.setStateNumber(stateNumber.getValue().intValue());
	}
}
