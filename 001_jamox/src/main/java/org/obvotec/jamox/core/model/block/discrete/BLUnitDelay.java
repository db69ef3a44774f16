/*
 * Unit-delay block that configures a DoubleUnitDelaySystem from four parameters: initial state,
 * sampling interval, tag name and state number. setDefaultParameter numbers each new block from a
 * counter shared by all instances. updateSystem copies the evaluated parameter values into the
 * system. The constructor runs that copy before handing the system to the builder.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discrete.DoubleUnitDelaySystem;

/**
 * 単位時間遅れ要素ブロックモデル。
 * 
 */
public class BLUnitDelay extends SISOBlock {

	// パラメータキー
	private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
	private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;
	private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
	private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;

	private DoubleUnitDelaySystem system;

	/**
	 * This counter is shared by every BLUnitDelay. It is only ever incremented, so default tags
	 * and state numbers keep rising for as long as the class stays loaded.
	 */
	private static int unitDelaySize = 1;

	/**
	 * コンストラクタ。
	 */
	public BLUnitDelay() {
		setHintsOfBlock(Messages.getString("BLUnitDelay.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$

		this.system = new DoubleUnitDelaySystem();
		// The parameter values are pushed into the system before the system is wrapped in the
		// builder.
		updateSystem();
		setControlSystem(new DoubleSystemBuilder(this.system));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		super.initialize();
		registerParameter(INITIAL_STATE, ParameterPatterns.REAL_COLUMN_VECTOR, EditorType.MM_SINGLE);
		registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		registerParameter(TAG_NAME, EditorType.TEXTBOX);
		registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		// The default initial state is a one-element expression matching the REAL_COLUMN_VECTOR
		// pattern registered in initialize.
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1"); //$NON-NLS-1$
		// The first block to receive defaults gets tag "z1" and state number 1, and the second
		// gets "z2" and 2. The counter advances after both have been set.
		ParameterElements.setParameterExpression(this, TAG_NAME, "z" + unitDelaySize); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, STATE_NUMBER, unitDelaySize + ""); //$NON-NLS-1$
		unitDelaySize++;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
		// These casts rely on the patterns registered in initialize: a real column vector, a
		// double, a natural number read as an Integer, and a String.
		DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
		double samplingInterval = (Double) ParameterElements.getParameterValue(this, SAMPLING_INTERVAL);
		int stateNumber = (Integer) ParameterElements.getParameterValue(this, STATE_NUMBER);
		String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);

		this.system.setInitialState(initialState);
		this.system.setSamplingInterval(samplingInterval);
		this.system.setTag(tagName);
		this.system.setStateNumber(stateNumber);
	}
}
