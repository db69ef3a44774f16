/*
 * Discrete-time static-system block whose behaviour comes from a Java class named by the user.
 * updateSystem loads that class, creates it through its no-argument constructor and keeps the
 * instance only if it is both a DoubleDiscreteStaticSystem and a DoubleSampler. The kept instance
 * is wrapped in a DoubleSystemBuilder, and every call then passes it the current sampling
 * interval.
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
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteStaticSystem;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/**
 * 離散時間静的システムブロック.
 * 
 */
public class BLDiscreteStaticSystem extends SISOBlock {
	private static final ParameterKey CLASS_NAME = ParameterKey.CLASS_NAME;
	private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;

	/**
	 * Stays null until a class name passes every check; it holds the instance that was last
	 * accepted.
	 */
	private DoubleSystemOperator system;

	/**
	 * コンストラクタ
	 */
	public BLDiscreteStaticSystem() {
		// Unlike the state-space block, no control system is registered here; one is set only once
		// updateSystem accepts a class.
		setHintsOfBlock(Messages.getString("BLDiscreteStaticSystem.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.SISOBlock#initialize()
	 */
	@Override
	protected void initialize() {
		super.initialize();
		registerParameter(CLASS_NAME, ParameterPatterns.JAVA_CLASS, EditorType.CLASSFILEBLOWSE);
		registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
	}

	@Override
	protected void setDefaultParameter() {
		// An empty class name makes updateSystem return without doing anything, so a new block has
		// no system until the user picks a class.
		ParameterElements.setParameterExpression(this, CLASS_NAME, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1"); //$NON-NLS-1$
	}

	@Override
	public void updateSystem() throws InvalidElementStateException {
		final String className = (String) ParameterElements.getParameterValue(this, CLASS_NAME);
		// A null or empty name leaves both the current instance and the sampling interval as they
		// were.
		if (className == null || className.length() == 0) {
			return;
		}

		try {
			// A new instance is created only when none exists or the name differs from the current
			// instance's class name, so repeated updates with the same class reuse the object and
			// its state.
			if (this.system == null || !className.equals(this.system.getClass().getName())) {
				final Class<?> clazz = ClassPathManager.createClass(className);
				final Class<? extends DoubleSystemOperator> cls = clazz.asSubclass(DoubleSystemOperator.class);
				// The null arrays select the no-argument constructor; a class without one fails
				// with NoSuchMethodException.
				final DoubleSystemOperator newSystem = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
				if (!(newSystem instanceof DoubleDiscreteStaticSystem)) {
					throw new InvalidElementStateException(Messages.getString("BLDiscreteStaticSystem.3")); //$NON-NLS-1$
				}

				// Both checks come before the assignment, so a rejected class leaves any earlier
				// accepted instance and its builder in place.
				if (!(newSystem instanceof DoubleSampler)) {
					throw new InvalidElementStateException(Messages.getString("BLDiscreteStaticSystem.4")); //$NON-NLS-1$
				}
				// 検査に通ったインスタンスのみ保持する
				this.system = newSystem;
				setControlSystem(new DoubleSystemBuilder(this.system));
			}

			// Runs on every call, for a reused instance as well as a new one; the cast relies on
			// the DoubleSampler check made before the instance was stored.
			final double samplingInterval = ((Double) (ParameterElements.getParameterValue(this, SAMPLING_INTERVAL))).doubleValue();
			((DoubleSampler) this.system).setSamplingInterval(samplingInterval);
		} catch (final InstantiationException e) {
			// Every reflection failure, from class lookup to the constructor throwing, is rethrown
			// as InvalidElementStateException, so callers handle a single exception type.
			throw new InvalidElementStateException(e);
		} catch (final IllegalAccessException e) {
			throw new InvalidElementStateException(e);
		} catch (final ClassNotFoundException e) {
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
