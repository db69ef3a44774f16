/*
 * Defines a static single-input single-output block whose output equation y=f(t,u) is written by
 * the user in MaTX code. The block stores code and names as parameters, then generates MaTX source
 * from them in createSystemEquationCode and createUtilityFunctionsCode. The shared helper turns
 * that source into a class and passes it to setSystemEquation, which binds the reflected
 * outputEquation method into the wrapped system. updateSystem validates the parameters, reloads
 * the functions, test-runs the equation once with the configured sizes, and only then applies the
 * new port sizes. Any failure during that reload is reported through the helper instead of being
 * thrown.
 */
package org.obvotec.jamox.core.model.block.continuous;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlock;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlockHelper;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.swt.ui.parameter.ParameterUtil;
import org.obvotec.jamox.swt.ui.parameter.separator.GroupSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabFolderSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabItemSeparator;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * 連続時間スタティックシステム（MaTX）
 * 
 */
public class BLMatxContinuousStaticSystem extends SISOBlock implements UserDefinedMatxBlock {

	/**
	 * Short aliases for the parameter keys this block registers, gives defaults, lays out and
	 * reads back.
	 */
	private static final ParameterKey INPUT_SIZE = ParameterKey.INPUT_SIZE;
	private static final ParameterKey OUTPUT_SIZE = ParameterKey.OUTPUT_SIZE;
	private static final ParameterKey TIME_VARIABLE = ParameterKey.TIME_VARIABLE;
	private static final ParameterKey INPUT_VARIABLE = ParameterKey.INPUT_VARIABLE;
	private static final ParameterKey OUTPUT_VARIABLE = ParameterKey.OUTPUT_VARIABLE;
	private static final ParameterKey PARAMETERS = ParameterKey.PARAMETERS;
	private static final ParameterKey UPDATE_FUNCTION = ParameterKey.UPDATE_FUNCTION;
	private static final ParameterKey OUTPUT_EQUATION_FUNCTION = ParameterKey.OUTPUT_EQUATION_FUNCTION;
	private static final ParameterKey UTILITY_FUNCTIONS = ParameterKey.UTILITY_FUNCTIONS;
	private static final ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;

	/**
	 * Holds the user equation and port sizes; the same instance is shared with the helper and the
	 * system builder.
	 */
	private DoubleUserDefinedContinuousStaticSystem system;

	/**
	 * Handles function reloading, definition checks, error display and MaTX code assembly for this
	 * block.
	 */
	private UserDefinedMatxBlockHelper helper;

	/**
	 * コンストラクタ。
	 */
	public BLMatxContinuousStaticSystem() {
		// Hint text shown for the block, looked up by key; an empty name is set right after.
		setHintsOfBlock(Messages.getString("BLMaTXContinuousStaticSystem.0")); //$NON-NLS-1$
		this.setName(""); //$NON-NLS-1$

		// The system starts at one input and one output, matching the parameter defaults, until
		// updateSystem applies the configured sizes.
		this.system = new DoubleUserDefinedContinuousStaticSystem();
		this.system.setInputSize(1);
		this.system.setOutputSize(1);
		setControlSystem(new DoubleSystemBuilder(this.system));

		// Created last because it needs both this block and the already built system.
		this.helper = new UserDefinedMatxBlockHelper(this, this.system);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		super.initialize();
		// Sizes take integer expressions, the three variable names take identifier text, and each
		// code parameter uses the pattern carried by its own key.
		registerParameter(INPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
		registerParameter(OUTPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
		registerParameter(TIME_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		registerParameter(INPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		registerParameter(OUTPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		registerParameter(PARAMETERS, PARAMETERS.getPattern(), EditorType.MM_MULTI);
		registerParameter(UPDATE_FUNCTION, UPDATE_FUNCTION.getPattern(), EditorType.MM_MULTI);
		registerParameter(OUTPUT_EQUATION_FUNCTION, OUTPUT_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);
		registerParameter(UTILITY_FUNCTIONS, UTILITY_FUNCTIONS.getPattern(), EditorType.MM_MULTI);
		registerParameter(INITIALIZE_FUNCTION, INITIALIZE_FUNCTION.getPattern(), EditorType.MM_MULTI);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() {
		// The defaults give a one-in, one-out pass-through: variables t, u and y with output
		// equation "y = u;", and every other code parameter empty.
		ParameterElements.setParameterExpression(this, INPUT_SIZE, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, OUTPUT_SIZE, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, TIME_VARIABLE, "t"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INPUT_VARIABLE, "u"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, OUTPUT_VARIABLE, "y"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, PARAMETERS, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, OUTPUT_EQUATION_FUNCTION, "y = u;"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, ""); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setParameterLayout() {
		// Builds one tab folder; the first tab groups the sizes and variable names, and each code
		// parameter then gets its own tab titled with that parameter's name.
		TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();

		IParameterSeparator basicTabSeparator = new TabItemSeparator(Messages.getString("BLMatxContinuousStaticSystem.2"), mainTabFolderSeparator); //$NON-NLS-1$

		IParameterSeparator sizeGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousStaticSystem.3"), basicTabSeparator); //$NON-NLS-1$
		setSeparator(INPUT_SIZE, sizeGroupSeparator);
		setSeparator(OUTPUT_SIZE, sizeGroupSeparator);

		IParameterSeparator variableGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousStaticSystem.4"), basicTabSeparator); //$NON-NLS-1$
		setSeparator(TIME_VARIABLE, variableGroupSeparator);
		setSeparator(INPUT_VARIABLE, variableGroupSeparator);
		setSeparator(OUTPUT_VARIABLE, variableGroupSeparator);

		IParameterSeparator parametersTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(PARAMETERS), mainTabFolderSeparator);
		setSeparator(PARAMETERS, parametersTabItemSeparator);

		IParameterSeparator updateTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(UPDATE_FUNCTION), mainTabFolderSeparator);
		setSeparator(UPDATE_FUNCTION, updateTabItemSeparator);

		IParameterSeparator outputTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(OUTPUT_EQUATION_FUNCTION), mainTabFolderSeparator);
		setSeparator(OUTPUT_EQUATION_FUNCTION, outputTabItemSeparator);

		IParameterSeparator utilityTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(UTILITY_FUNCTIONS), mainTabFolderSeparator);
		setSeparator(UTILITY_FUNCTIONS, utilityTabItemSeparator);

		IParameterSeparator initializeTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(INITIALIZE_FUNCTION), mainTabFolderSeparator);
		setSeparator(INITIALIZE_FUNCTION, initializeTabItemSeparator);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() throws InvalidElementStateException {
		// All whitespace is removed, so an equation of only spaces and line breaks counts as empty
		// and is rejected below.
		String outputEquation = ((String) ParameterElements.getParameterValue(this, OUTPUT_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$

		if (outputEquation.equals("")) { //$NON-NLS-1$
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousStaticSystem.0")); //$NON-NLS-1$
		}

		// 出力変数の定義チェック
		if (!this.helper.containsParameterDefinition(outputEquation, ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE))) {
			// The output variable must be defined inside the equation code, checked against the
			// whitespace-stripped text; with defaults, "y=u;" defines y.
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousStaticSystem.1")); //$NON-NLS-1$
		}

		// Both sizes are read as evaluated Integer values, not as expression text.
		int inputSize = ((Integer) ParameterElements.getParameterValue(this, INPUT_SIZE)).intValue();
		int outputSize = ((Integer) ParameterElements.getParameterValue(this, OUTPUT_SIZE)).intValue();

		// Any Throwable in the reload is caught and shown through the helper, so from here on
		// updateSystem reports errors rather than throwing.
		try {

			// 関数表
			this.helper.updateFunctions();

			// モデルパラメータ
			this.system.setParameterValue("inputSize", inputSize); //$NON-NLS-1$
			// The sizes are pushed as model parameters before update, so the reloaded system and
			// the trial run see the new values.
			this.system.setParameterValue("outputSize", outputSize); //$NON-NLS-1$
			this.system.update();

			// The trial run comes after update so it tests the freshly loaded equation, and before
			// the port sizes change so a failing equation leaves the old sizes in place.
			checkEquation(inputSize, outputSize);

			// Reached only when the trial output had the expected number of rows.
			this.system.setInputSize(inputSize);
			this.system.setOutputSize(outputSize);

			// Runs only when every step above succeeded, removing any earlier error display.
			this.helper.clearError();
		} catch (Throwable t) {

			this.helper.showError(t);
		}
	}

	private void checkEquation(int inputSize, int outputSize) throws InvalidElementStateException {
		// The trial input is an inputSize-by-1 column matrix evaluated at time 0.
		DoubleMatrix initialInput = new DoubleMatrix(inputSize, 1);

		try {
			// Trial mode is switched on only around this one evaluation of the user equation.
			EquationSolver.setTrial(true);
			DoubleMatrix output = this.system.outputEquation(0, initialInput);
			EquationSolver.setTrial(false);
			// Only the row count is compared: with outputSize 2, an equation returning a 1-row
			// matrix fails here.
			if (output.getRowSize() != outputSize) {
				throw new InvalidElementStateException(Messages.getString("BLMaTXContinuousStaticSystem.2")); //$NON-NLS-1$
			}
		} catch (SolverStopException e) {
			// The solver's cause is unwrapped when present so the reported error is the equation's
			// own failure rather than the stop wrapper.
			Throwable cause = e.getCause();
			if (cause == null) {
				throw new InvalidElementStateException(e);
			}
			throw new InvalidElementStateException(cause);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSystemEquation(Class<?> klass) throws NoSuchMethodException {
		// Looks up a method declared directly in the given class named outputEquation taking a
		// double and a Matrix, the signature produced by createSystemEquationCode; if it is
		// absent, NoSuchMethodException propagates to the caller.
		Method outputEquation = klass.getDeclaredMethod("outputEquation", Double.TYPE, Matrix.class); //$NON-NLS-1$
		this.system.setOutputFunction(outputEquation);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createSystemParameterCode(PrintWriter mmOut) {
		// システムのパラメータはありません
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createUtilityFunctionsCode(PrintWriter mmOut) {
		// The utility code is written out verbatim with no checks or wrapping.
		mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createSystemEquationCode(PrintWriter mmOut) {
		// These three names become the function's parameters and local variable, so they must
		// match the names used in the user's equation code.
		String timeVariable = ParameterElements.getParameterExpression(this, TIME_VARIABLE);
		String inputVariable = ParameterElements.getParameterExpression(this, INPUT_VARIABLE);
		String outputVariable = ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE);

		// With defaults this writes "Func Matrix outputEquation(t, u)", declares t as Real and u
		// as Matrix, declares y in the body, inserts the user code, and returns y.
		mmOut.println("Func Matrix outputEquation(" + timeVariable + ", " + inputVariable + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		mmOut.println("  Real " + timeVariable + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("  Matrix " + inputVariable + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("{"); //$NON-NLS-1$
		mmOut.println("  Matrix " + outputVariable + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println(ParameterElements.getParameterExpression(this, OUTPUT_EQUATION_FUNCTION));
		mmOut.println("  return " + outputVariable + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("}"); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getSystemParameterValue(String name) throws NoSuchParameterException {
		// Delegates to the system; an unknown name raises NoSuchParameterException.
		return this.system.getParameterValue(name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getAllVariableNames() {
		// Combines the system's parameter names with the block's own variable names; a name
		// present in both appears once in the result set.
		try {
			Set<String> javaParameters = this.system.getParameterNames();
			Set<String> blockParameters = super.getVariableNames();
			Set<String> parameters = new HashSet<>();
			parameters.addAll(javaParameters);
			parameters.addAll(blockParameters);
			return parameters;
		} catch (NoSuchParameterException e) {
			// The checked exception is rethrown unchecked because this method's signature declares
			// none.
			throw new RuntimeException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getParameterQualifiedName(String name) {
		// Prefixes the name with the generated system class name, giving a form like ClassName.k
		// for a parameter k.
		return this.system.getSystemClass().getName() + "." + name; //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMatxCode() throws NoSuchParameterException {
		// Delegates to the helper, which assembles the source from the create*Code methods in this
		// class.
		return this.helper.getMatxCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMatxFileName() {
		// The source file is named after the system class with the .mm extension.
		return this.helper.getSystemClassName() + ".mm"; //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRawMatxCode() {
		// Delegates to the helper for the block's MaTX text as stored.
		return this.helper.getRawMatxCode();
	}
}
