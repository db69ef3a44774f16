/*
 * Wraps a user-chosen discrete sink class as a block. The CLASS_NAME parameter names the class;
 * updateSystem loads it by reflection, creates it with its no-argument constructor, checks that it
 * is a DoubleDiscreteSink and installs it through a DoubleSystemBuilder. The cached instance is
 * replaced only when the configured name changes.
 */
package org.obvotec.jamox.core.model.block.sinks;

import java.lang.reflect.InvocationTargetException;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.sink.DoubleDiscreteSink;

public class BLDiscreteSink extends SIBlock {

	private static final ParameterKey CLASS_NAME = ParameterKey.CLASS_NAME;

	/**
	 * Cached sink instance; null before the first successful update and after a class that is not
	 * a discrete sink was rejected.
	 */
	private DoubleSystemOperator system;


	public BLDiscreteSink() {
		setHintsOfBlock(Messages.getString("BLDiscreteSink.1"));
	}


	@Override
	protected void initialize() {
		super.initialize();

		// The parameter must match the Java class name pattern and is edited with a class file
		// browser.
		registerParameter(CLASS_NAME, ParameterPatterns.JAVA_CLASS, EditorType.CLASSFILEBLOWSE);
	}


	@Override
	protected void setDefaultParameter() {
		// An empty default makes updateSystem fail until a class is chosen.
		ParameterElements.setParameterExpression(this, CLASS_NAME, "");
	}


	@Override
	public void updateSystem() throws InvalidElementStateException {
		final String className = (String) ParameterElements.getParameterValue(this, CLASS_NAME);
		if (className == null || className.length() == 0) {
			// Raised before the try block, so a null or empty name propagates as an unchecked
			// exception instead of InvalidElementStateException.
			throw new IllegalArgumentException();
		}

		try {
			// An unchanged class name keeps the existing instance and its state.
			if (this.system == null || !className.equals(this.system.getClass().getName())) {
				final Class<?> clazz = ClassPathManager.createClass(className);

				// asSubclass throws ClassCastException for a class outside DoubleSystemOperator;
				// that exception is not among the handled ones.
				final Class<? extends DoubleSystemOperator> loadedClass = clazz.asSubclass(DoubleSystemOperator.class);
				this.system = loadedClass.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
				// Creation has already happened at this point; a wrong kind of operator is
				// discarded and the control system is left untouched.
				if (!(this.system instanceof DoubleDiscreteSink)) {
					this.system = null;
					throw new InvalidElementStateException(Messages.getString("BLDiscreteSink.2"));
				}
				setControlSystem(new DoubleSystemBuilder(this.system));
			}
		} catch (final InstantiationException e) {
			// The first two failures carry the exception type as the message; the rest only wrap
			// the cause.
			throw new InvalidElementStateException("InstantiationException", e);
		} catch (final IllegalAccessException e) {
			throw new InvalidElementStateException("IllegalAccessException", e);
		} catch (final ClassNotFoundException e) {
			throw new InvalidElementStateException(e);
		} catch (final IllegalArgumentException e) {
			throw new InvalidElementStateException(e);
		} catch (final InvocationTargetException e) {
			throw new InvalidElementStateException(e);
		} catch (final NoSuchMethodException e) {
			throw new InvalidElementStateException(e);
		} catch (final SecurityException e) {
			throw new InvalidElementStateException(e);
		}
	}

}
