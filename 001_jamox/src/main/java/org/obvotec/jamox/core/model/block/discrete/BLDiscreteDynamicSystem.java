/*
 * Block that wraps a user-supplied Java class as a discrete system. The class name, initial state
 * and sampling interval are registered as parameters. updateSystem loads the named class through
 * the class path manager, creates it with its no-argument constructor, and keeps the instance in
 * the system field until the name changes. The instance must be both a discrete dynamic system and
 * a sampler; it is then wrapped in a system builder. Its sampling interval and initial state are
 * reapplied on every update, and reflection failures are rethrown as InvalidElementStateException.
 */
package org.obvotec.jamox.core.model.block.discrete;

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
import org.obvotec.tool.control.system.discrete.DoubleDiscreteDynamicSystem;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/**
 * ユーザが指定した離散時間の動的システムブロックモデルです．
 */
public class BLDiscreteDynamicSystem extends SISOBlock {
	private static final ParameterKey CLASS_NAME = ParameterKey.CLASS_NAME;
	private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
	private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;

	/** クラス名で指定されたシステム */
	private DoubleSystemOperator system;

	/**
	 * インスタンスを生成します．
	 */
	public BLDiscreteDynamicSystem() {
		this.setHintsOfBlock(Messages.getString("BLDiscreteDynamicSystem.0")); //$NON-NLS-1$
		this.setName(""); //$NON-NLS-1$
	}

	@Override
	protected void initialize() {
		super.initialize();

		// ClassNameのセッティング
		this.registerParameter(CLASS_NAME, ParameterPatterns.JAVA_CLASS, EditorType.CLASSFILEBLOWSE);
		// InitialStateのセッティング
		this.registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
		// SamplingIntervalのセッティング
		this.registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
	}

	@Override
	protected void setDefaultParameter() {
		// An empty class name is the default, so updateSystem returns without building anything
		// until the user picks a class.
		ParameterElements.setParameterExpression(this, CLASS_NAME, ""); //$NON-NLS-1$
		
		// The trailing quote transposes the row [0] into a one-row column, because the state size
		// is later compared with the row count.
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'"); //$NON-NLS-1$

		ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1"); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * 
	 * クラスパスマネージャにより登録された<code>DoubleSystemOperator</code>を実装したクラス名を元にシステムを構築します．
	 */
	@Override
	public void updateSystem() throws InvalidElementStateException {
		final String className = (String) ParameterElements.getParameterValue(this,CLASS_NAME);

		// With no class chosen, any previous system is kept and nothing is raised.
		if ((className == null) || (className.length() == 0)) {
			return;
		}

		/* クラス名からインスタンスを生成 */
		try {
			// クラスが新しく指定されたか確認．必要ならば再構築
			if ((this.system == null) || !className.equals(this.system.getClass().getName())) {
				// クラスパスマネージャからロードされたクラスを取得
				final Class<?> clazz = ClassPathManager.createClass(className);
				@SuppressWarnings({
						"cast", "unchecked"
				}) final Class<? extends DoubleSystemOperator> cls = (Class<? extends DoubleSystemOperator>) clazz.asSubclass(DoubleSystemOperator.class);
				// Uses the no-argument constructor. A class without one ends in
				// NoSuchMethodException, and an exception thrown inside the constructor arrives as
				// InvocationTargetException.
				this.system = cls.getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
				// Both type checks clear the field before throwing, so the next update retries the
				// load instead of reusing a rejected instance.
				if (!(this.system instanceof DoubleDiscreteDynamicSystem)) {
					this.system = null;
					throw new InvalidElementStateException(Messages.getString("BLDiscreteDynamicSystem.7")); //$NON-NLS-1$
				}
				if (!(this.system instanceof DoubleSampler)) {
					this.system = null;
					throw new InvalidElementStateException(Messages.getString("BLDiscreteDynamicSystem.8")); //$NON-NLS-1$
				}
				// The builder is replaced only when a new instance has been created.
				this.setControlSystem(new DoubleSystemBuilder(this.system));
			}

			/* 初期状態を設定する */
			final DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this,INITIAL_STATE);
			// Both values are read after the instance is ready, so they are reapplied on every
			// call even when the class is unchanged.
			final double samplingInterval = ((Double) ParameterElements.getParameterValue(this,SAMPLING_INTERVAL)).doubleValue();

			// The initial state needs one row per state. For example, a two-state system with the
			// default [0]' (one row) is rejected.
			if (this.system.getStateSize() != initialState.getRowSize()) {
				throw new InvalidElementStateException(Messages.getString("BLDiscreteDynamicSystem.2")); //$NON-NLS-1$
			}

			((DoubleSampler) this.system).setSamplingInterval(samplingInterval);
			((DoubleDiscreteDynamicSystem) this.system).setInitialState(initialState);
		} catch (InstantiationException e) {
			// Each reflective failure is wrapped as the cause of the element-state exception.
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
