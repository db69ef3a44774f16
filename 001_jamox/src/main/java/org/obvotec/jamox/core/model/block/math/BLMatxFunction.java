/*
 * Turns a user-written expression in u into an MM function, compiles it into a class and installs
 * that class's methods in a DoubleUserDefinedContinuousStaticSystem. updateSystem rejects a blank
 * expression, calls setUserDefinedFunction, runs the system's update and then applies the input
 * and output sizes. setUserDefinedFunction wraps the expression through createMatxCode,
 * substitutes system and global parameters through ParameterManager, and compiles under a
 * per-block, time-stamped class name. It removes the substituted parameters again in a finally
 * block. The helper, created in setDefaultParameter, reports or clears errors.
 */
package org.obvotec.jamox.core.model.block.math;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Set;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlockHelper;
import org.obvotec.jamox.core.model.block.parameter.ParameterManager;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * 外部MM関数を用いた任意数学関数ブロックです.
 * <p>
 * 
 */
public class BLMatxFunction extends SISOBlock {

	private static final ParameterKey INPUT_SIZE = ParameterKey.INPUT_SIZE;
	private static final ParameterKey OUTPUT_SIZE = ParameterKey.OUTPUT_SIZE;
	private static final ParameterKey EXPRESSION = ParameterKey.EXPRESSION;

	/**
	 * The system is created in the constructor, but the helper only in setDefaultParameter, so
	 * updateSystem relies on the defaults having been set.
	 */
	private DoubleUserDefinedContinuousStaticSystem system;
	private UserDefinedMatxBlockHelper helper;

	/**
	 * 外部MM関数を用いた任意数学関数ブロックを生成します.
	 */
	public BLMatxFunction() {
		setHintsOfBlock(Messages.getString("BLMaTXFunction.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$

		this.system = new DoubleUserDefinedContinuousStaticSystem();
		setControlSystem(new DoubleSystemBuilder(this.system));
	}

	@Override
	protected void initialize() {
		super.initialize();

		// The sizes are single-line integer MM fields; the expression is multi-line.
		registerParameter(INPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
		registerParameter(OUTPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
		registerParameter(EXPRESSION, EXPRESSION.getPattern(), EditorType.MM_MULTI);

	}

	@Override
	protected void setDefaultParameter() {
		ParameterElements.setParameterExpression(this, INPUT_SIZE, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, OUTPUT_SIZE, "1"); //$NON-NLS-1$
		// With input and output size 1 and expression u, the output equals the input.
		ParameterElements.setParameterExpression(this, EXPRESSION, "u"); //$NON-NLS-1$

		this.helper = new UserDefinedMatxBlockHelper(this, this.system);
	}

	@Override
	public void updateSystem() throws InvalidElementStateException {
		final String expression = (String) ParameterElements.getParameterValue(this, EXPRESSION);
		// Only line separators are removed before the emptiness test.
		if (expression.replaceAll(System.getProperty("line.separator"), "").equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
			throw new InvalidElementStateException(Messages.getString("BLMatxFunction.0")); //$NON-NLS-1$
		}

		try {
			setUserDefinedFunction();
			this.system.update();

			// Sizes are applied after the update. Any failure in compiling, method lookup or
			// update is caught below and passed to the helper rather than thrown.
			final int inputSize = (Integer) ParameterElements.getParameterValue(this, INPUT_SIZE);
			final int outputSize = (Integer) ParameterElements.getParameterValue(this, OUTPUT_SIZE);
			this.system.setInputSize(inputSize);
			this.system.setOutputSize(outputSize);

			this.helper.clearError();
		} catch (final Throwable e) {
			this.helper.showError(e);
		}
	}

	/**
	 * ユーザー定義関数を設定します.
	 * 
	 * @throws NoSuchParameterException 指定されたパラメータが存在しないとき
	 * @throws InvalidElementStateException 生成したクラスからメソッドを取得できないとき
	 */
	private void setUserDefinedFunction() throws NoSuchParameterException, InvalidElementStateException {
		String matxCode = createMatxCode();
		// The parameter names referenced by the generated code are collected first, so they can be
		// substituted in and then removed in the finally block even when compilation fails.
		final Set<String> systemParameters = ParameterManager.getSystemParameters(matxCode);
		final Set<String> globalParameters = ParameterManager.getGlobalParameters(matxCode);

		try {
			if (systemParameters.size() != 0) {
				matxCode = ParameterManager.substituteSystemParametersInMatx(matxCode, systemParameters);
			}
			if (globalParameters.size() != 0) {
				matxCode = ParameterManager.substituteGlobalParametersInMatx(matxCode, globalParameters);
			}

			final StringReader mmReader = new StringReader(matxCode);

			final String systemName;
			if (getName() != null && getName().length() != 0) {
				// Spaces become underscores and the block id is appended; for example, name "my
				// fn" with id 3 gives "my_fn3", and a null or empty name gives
				// "UserDefinedFunction3".
				systemName = getName().replaceAll(" ", "_") + getId(); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				systemName = "UserDefinedFunction" + getId(); //$NON-NLS-1$
			}
			// The millisecond time stamp gives each compilation a new class name, e.g. "my_fn3_"
			// followed by the current milliseconds.
			final String className = systemName + "_" + Calendar.getInstance().getTimeInMillis(); //$NON-NLS-1$
			Class<?> klass = ParameterManager.getClassForMM(mmReader, className, systemParameters, globalParameters);
			this.system.setSystemClass(klass);

			// The looked-up signatures must match the generated code: outputEquation(double,
			// Matrix) and a no-argument update; a missing method becomes an
			// InvalidElementStateException.
			Method method = klass.getDeclaredMethod("outputEquation", new Class[]{Double.TYPE, Matrix.class}); //$NON-NLS-1$
			this.system.setOutputFunction(method);
			Method updateFunction = klass.getDeclaredMethod("update"); //$NON-NLS-1$
			this.system.setUpdateFunction(updateFunction);
		} catch (SecurityException e) {
			throw new InvalidElementStateException(e);
		} catch (NoSuchMethodException e) {
			throw new InvalidElementStateException(e);
		} finally {
			ParameterManager.removeSystemParametersInMatx(systemParameters);
			ParameterManager.removeGlobalParametersInMatx(globalParameters);
		}
	}

	/**
	 * MM言語のコードを生成します.
	 * 
	 * @return MM言語のコード
	 */
	private String createMatxCode() {
		final StringWriter mmWriter = new StringWriter();
		// The code is read from the StringWriter inside the try block, before try-with-resources
		// closes the PrintWriter.
		try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
			mmOut.println("Func Matrix outputEquation(t, u)"); //$NON-NLS-1$
			mmOut.println("  Real t;"); //$NON-NLS-1$
			mmOut.println("  Matrix u;"); //$NON-NLS-1$
			mmOut.println("{"); //$NON-NLS-1$
			final String expression = (String) ParameterElements.getParameterValue(this, EXPRESSION);
			final String expressionCode = (expression.replaceAll(System.getProperty("line.separator"), "")); //$NON-NLS-1$ //$NON-NLS-2$
			// Replaces a standalone u that is not part of a longer identifier and not followed by
			// "(" with u(1,1); for example, "sin(u)+u(2,1)" becomes "sin(u(1,1))+u(2,1)", and "uu"
			// is left unchanged.
			final String newExpression = expressionCode.replaceAll("(?<![A-Za-z0-9_])u(?![A-Za-z0-9_(])", "u(1,1)"); //$NON-NLS-1$ //$NON-NLS-2$
			// An expression starting with "[" is returned as a matrix literal as it stands;
			// otherwise it is wrapped in brackets, e.g. "u(1,1)*2" is returned as "[u(1,1)*2]".
			if (newExpression.indexOf("[") == 0) { //$NON-NLS-1$
				mmOut.println("  return " + newExpression + ";"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				mmOut.println("  return [" + newExpression + "];"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			mmOut.println("}"); //$NON-NLS-1$
			// outputEquation and update are the two functions that setUserDefinedFunction looks up
			// by name.
			mmOut.println("Func void update()"); //$NON-NLS-1$
			mmOut.println("{"); //$NON-NLS-1$
			mmOut.println("}"); //$NON-NLS-1$
			mmOut.println(""); //$NON-NLS-1$

			final String mmCode = mmWriter.toString();

			return mmCode;
		}
	}
}
