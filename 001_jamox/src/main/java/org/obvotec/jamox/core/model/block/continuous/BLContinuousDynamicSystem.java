/*
 * Loads a user-named class reflectively and uses an instance of it as the block's continuous-time
 * dynamic system. initialize registers a class-name parameter and an initial-state parameter.
 * setDefaultParameter gives them an empty name and a one-element zero column. updateSystem reads
 * both values back and keeps the cached instance while the class name stays the same. The class
 * must implement DoubleSystemOperator and be a DoubleContinuousDynamicSystem, and its state size
 * must equal the number of rows in the initial state; otherwise updateSystem throws
 * InvalidElementStateException.
 */
package org.obvotec.jamox.core.model.block.continuous;

import java.lang.reflect.InvocationTargetException;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.continuous.DoubleContinuousDynamicSystem;

/**
 * Java で記述された連続時間動的システムを利用するためのブロック
 * 
 */
public class BLContinuousDynamicSystem extends SISOBlock {
	private static final ParameterKey CLASS_NAME = ParameterKey.CLASS_NAME;
	private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
	
	/**
	 * Cached instance of the loaded class. It is null until a load succeeds, and it is set back to
	 * null when the loaded class is rejected, which makes the next update load the class again.
	 */
	private DoubleSystemOperator system;

	/**
	 * インスタンスを生成します。
	 */
	public BLContinuousDynamicSystem() {
		setHintsOfBlock(Messages.getString("BLContinuousDynamicSystem.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		super.initialize();

		// The class name is edited with a class-file browser and must match the Java class
		// pattern. The initial state must be a real column vector.
		registerParameter(CLASS_NAME, ParameterPatterns.JAVA_CLASS, EditorType.CLASSFILEBLOWSE);
		registerParameter(INITIAL_STATE, ParameterPatterns.REAL_COLUMN_VECTOR, EditorType.MM_SINGLE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() {
		ParameterElements.setParameterExpression(this, CLASS_NAME, "");         //$NON-NLS-1$
		// The default initial state is a one-element zero column, so a class used with the
		// defaults must report a state size of 1.
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'");  //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() throws InvalidElementStateException {
		String className = (String) ParameterElements.getParameterValue(this, CLASS_NAME);

		// An empty or missing class name returns without error and leaves the current system in
		// place. A new block with the default empty name therefore does not fail.
		if (className == null || className.length() == 0) {
			return;// Just ignore
		}

		try {
			// The check compares against the runtime class's fully qualified name. The cached
			// instance is reused only when the entered name matches that exactly; otherwise a new
			// instance is created on every update.
			if (this.system == null || !className.equals(this.system.getClass().getName())) {
				// クラス名が変わったときだけ新しいインスタンスを生成します
				Class<?> clazz = ClassPathManager.createClass(className);
				// asSubclass throws ClassCastException when the class does not implement
				// DoubleSystemOperator. That exception is not among those caught below, so it
				// reaches the caller unwrapped.
				Class<? extends DoubleSystemOperator> cls = clazz.asSubclass(DoubleSystemOperator.class);
				// The null arrays select and call the declared no-argument constructor. A class
				// without one raises NoSuchMethodException, and an exception thrown inside the
				// constructor arrives as InvocationTargetException.
				this.system = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
				if (!(this.system instanceof DoubleContinuousDynamicSystem)) {
					// Clearing the field matters: if the rejected instance stayed cached, a later
					// update with the same name would skip this check and reach the cast to
					// DoubleContinuousDynamicSystem below.
					this.system = null;
					throw new InvalidElementStateException(Messages.getString("BLContinuousDynamicSystem.9")); //$NON-NLS-1$
				}
				// The builder is replaced only when the class changes, but the initial state below
				// is applied on every update.
				setControlSystem(new DoubleSystemBuilder(this.system));
			}

			DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
			// For example, a class that reports state size 2 fails here when used with the default
			// 1x1 initial state.
			if (this.system.getStateSize() != initialState.getRowSize()) {
				throw new InvalidElementStateException(Messages.getString("BLContinuousDynamicSystem.6")); //$NON-NLS-1$
			}

			((DoubleContinuousDynamicSystem) this.system).setInitialState(initialState);

		} catch (InstantiationException e) {
			// Each reflective failure is wrapped in InvalidElementStateException, so callers
			// handle one checked exception type.
			throw new InvalidElementStateException(e);
		} catch (IllegalAccessException e) {
			throw new InvalidElementStateException(e);
		} catch (ClassNotFoundException e) {
			throw new InvalidElementStateException(e);
		} catch (IllegalArgumentException e) {
			throw new InvalidElementStateException(e);
		} catch (InvocationTargetException e) {
			throw new InvalidElementStateException(e);
		} catch (NoSuchMethodException e) {
			throw new InvalidElementStateException(e);
		} catch (SecurityException e) {
			throw new InvalidElementStateException(e);
		}
	}
}
