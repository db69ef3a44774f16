/*
 * Source block whose discrete-time signal generator is a class named by the user. updateSystem
 * reads the class name parameter, loads the class through the class-path manager, creates an
 * instance with its no-argument constructor, checks that it is a discrete source, and installs it
 * wrapped in a system builder. The instance is reused while the name still equals its class name.
 */
package org.obvotec.jamox.core.model.block.sources;

import java.lang.reflect.InvocationTargetException;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.source.DoubleDiscreteSource;

/**
 * 指定されたクラスで離散時間信号を生成するシステムです．
 */
public class BLDiscreteSource extends SOBlock {
	/**
	 * Holds the current generator instance; it is null before the first load and after a failed
	 * type check.
	 */
	private DoubleSystemOperator system;

	private static final ParameterKey CLASS_NAME = ParameterKey.CLASS_NAME;

	/**
	 * コンストラクタです．
	 */
	public BLDiscreteSource() {
		setHintsOfBlock(Messages.getString("BLDiscreteSource.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		super.initialize();
		// Registered in initialize so that the class name is edited with a class file browser and
		// validated against the Java class pattern.
		registerParameter(CLASS_NAME, ParameterPatterns.JAVA_CLASS, EditorType.CLASSFILEBLOWSE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() {
		ParameterElements.setParameterExpression(this, CLASS_NAME, ""); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws InvalidElementStateException
	 */
	@Override
	public void updateSystem() throws InvalidElementStateException {
		String className = (String) ParameterElements.getParameterValue(this, CLASS_NAME);

		// A missing or empty name throws IllegalArgumentException directly, because this check
		// lies outside the try and is not wrapped.
		if (className == null || className.length() == 0) {
			throw new IllegalArgumentException();
		}

		try {
			// The class is reloaded only when no instance is held or the name differs from the
			// held instance's class name.
			if (this.system == null || !className.equals(this.system.getClass().getName())) {
				Class<?> clazz = ClassPathManager.createClass(className);
				Class<? extends DoubleSystemOperator> cls = clazz.asSubclass(DoubleSystemOperator.class);
				// The instance is stored in the field before the type check, so the check below
				// has to clear the field when the check fails.
				this.system = cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);

				if (!(this.system instanceof DoubleDiscreteSource)) {
					// Clearing the field leaves the previously installed builder in place, but
					// forces the next update to reload the class even if the name is unchanged.
					this.system = null;
					throw new InvalidElementStateException(Messages.getString("BLDiscreteSource.2")); //$NON-NLS-1$
				}
				
				setControlSystem(new DoubleSystemBuilder(this.system));
			}
		} catch (InstantiationException e) {
			// Each reflection failure is rethrown as InvalidElementStateException, with the
			// original exception kept as the cause.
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
