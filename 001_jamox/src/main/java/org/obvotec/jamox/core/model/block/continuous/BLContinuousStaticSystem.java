/*
 * Makes a single-input single-output block whose behaviour comes from a class named in its
 * CLASS_NAME parameter and created by reflection. updateSystem loads and instantiates that class
 * only when the name changes or no instance is held yet. It rejects any instance that is not a
 * DoubleContinuousStaticSystem, and it hands accepted instances to the block through a
 * DoubleSystemBuilder.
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
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.continuous.DoubleContinuousStaticSystem;

public class BLContinuousStaticSystem extends SISOBlock {

	private final static ParameterKey CLASS_NAME = ParameterKey.CLASS_NAME;

	/**
	 * This is the currently loaded operator. It is null until the first successful load, and it is
	 * reset to null when a loaded class fails the type check.
	 */
	private DoubleSystemOperator system;

	public BLContinuousStaticSystem() {
		this.setHintsOfBlock(Messages.getString("BLContinuousStaticSystem.0"));
		this.setName("");
	}

	@Override
	protected void initialize() {
		super.initialize();
		this.registerParameter(CLASS_NAME, ParameterPatterns.JAVA_CLASS, EditorType.CLASSFILEBLOWSE);
	}

	@Override
	protected void setDefaultParameter() {
		ParameterElements.setParameterExpression(this, CLASS_NAME, "");
	}

	@Override
	public void updateSystem() throws InvalidElementStateException {
		String className = (String)ParameterElements.getParameterValue(this, CLASS_NAME);
		// With no class name set, the method returns and leaves any previously loaded system and
		// control system unchanged.
		if (className == null || className.length() == 0) {
			return;
		}
		try {
			// Comparing against the held instance's class name avoids reloading and
			// re-instantiating on every update. Because the field is null after a rejected class,
			// the next call tries again.
			if (this.system == null || !className.equals(this.system.getClass().getName())) {
				Class<?> loadedClass;
				loadedClass = ClassPathManager.createClass(className);
				Class<? extends DoubleSystemOperator> systemClass = loadedClass.asSubclass(DoubleSystemOperator.class);
				// This calls the no-argument constructor. A class without one fails here with
				// NoSuchMethodException, which is wrapped below.
				this.system = (DoubleSystemOperator)systemClass.getDeclaredConstructor((Class[])null).newInstance((Object[])null);
				// The instance must be continuous and static. Otherwise the field is cleared so
				// that no mismatched system stays cached.
				if (!(this.system instanceof DoubleContinuousStaticSystem)) {
					this.system = null;
					throw new InvalidElementStateException(Messages.getString("BLContinuousStaticSystem.3"));
				}
				// The block's control system is replaced only after a class has loaded and passed
				// the type check.
				this.setControlSystem(new DoubleSystemBuilder(this.system));
			}
		} catch (InstantiationException e) {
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
