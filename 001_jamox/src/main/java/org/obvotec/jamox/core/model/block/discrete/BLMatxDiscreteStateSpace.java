/*
 * A discrete-time state-space block whose A, B, C and D matrices are computed by user-written MaTX
 * code instead of being typed in directly. At setup the block registers its editable parameters,
 * fills in defaults and builds a default two-state linear system. Later, updateSystem runs the
 * user code through the helper. It reads the four matrices back by their user-chosen variable
 * names, checks them against the initial state and installs the resulting linear system. The
 * system and helper fields are created together in initializeSystem and are used by every later
 * method, so that method must run before updateSystem or any getter.
 */
package org.obvotec.jamox.core.model.block.discrete;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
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
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discrete.DoubleUserDefinedDiscreteLinearDynamicSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

public class BLMatxDiscreteStateSpace extends SISOBlock implements UserDefinedMatxBlock {
	/**
	 * Local aliases of shared keys; each names one editable parameter of this block.
	 */
	private static final ParameterKey PARAMETERS = ParameterKey.PARAMETERS;
	private static final ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;
	private static final ParameterKey UPDATE_FUNCTION = ParameterKey.UPDATE_FUNCTION;
	private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
	private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
	private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;
	private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;
	private static final ParameterKey A_VARIABLE = ParameterKey.A_VARIABLE;
	private static final ParameterKey B_VARIABLE = ParameterKey.B_VARIABLE;
	private static final ParameterKey C_VARIABLE = ParameterKey.C_VARIABLE;
	private static final ParameterKey D_VARIABLE = ParameterKey.D_VARIABLE;
	private static final ParameterKey UTILITY_FUNCTIONS = ParameterKey.UTILITY_FUNCTIONS;
	private static final ParameterKey HAS_VARIABLE_A = ParameterKey.HAS_VARIABLE_A;
	private static final ParameterKey HAS_VARIABLE_B = ParameterKey.HAS_VARIABLE_B;
	private static final ParameterKey HAS_VARIABLE_C = ParameterKey.HAS_VARIABLE_C;
	private static final ParameterKey HAS_VARIABLE_D = ParameterKey.HAS_VARIABLE_D;

	/**
	 * Replaced only in initializeSystem and changed in place by updateSystem; the control-system
	 * builder and the helper both wrap this same instance, so replacing it means rebuilding both.
	 */
	private DoubleUserDefinedDiscreteLinearDynamicSystem system;

	/**
	 * Bound to this block and the current system; it runs the user functions, reports errors and
	 * supplies the MaTX code and class name.
	 */
	private UserDefinedMatxBlockHelper helper;

	/**
	 * コンストラクタ。
	 */
	public BLMatxDiscreteStateSpace() {
		super();

		this.setHintsOfBlock(Messages.getString("BLMatxDiscreteStateSpace.0")); //$NON-NLS-1$
		this.setName(""); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * 
	 * PARAMETERS, INITIALIZE_FUNCTION, UPDATE_FUNCTIONパラメータを登録する
	 */
	@Override
	protected void initialize() {
		super.initialize();

		// Each variable-name parameter holds the identifier the user code assigns a matrix to,
		// such as "A"; updateSystem looks the matrices up by these names.
		this.registerParameter(A_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		this.registerParameter(B_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		this.registerParameter(C_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		this.registerParameter(D_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);

		// updateSystem requires the row count of this matrix to equal the state size of the
		// computed system.
		this.registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
		this.registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);

		// The four code parameters use their key's own pattern and a multi-line editor.
		this.registerParameter(PARAMETERS, PARAMETERS.getPattern(), EditorType.MM_MULTI);
		this.registerParameter(UPDATE_FUNCTION, UPDATE_FUNCTION.getPattern(), EditorType.MM_MULTI);
		this.registerParameter(UTILITY_FUNCTIONS, UTILITY_FUNCTIONS.getPattern(), EditorType.MM_MULTI);
		this.registerParameter(INITIALIZE_FUNCTION, INITIALIZE_FUNCTION.getPattern(), EditorType.MM_MULTI);

		this.registerParameter(TAG_NAME, EditorType.TEXTBOX);
		this.registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);

		// These flags are passed unchanged to the system's setHasVariable calls in updateSystem.
		this.registerParameter(HAS_VARIABLE_A, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		this.registerParameter(HAS_VARIABLE_B, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		this.registerParameter(HAS_VARIABLE_C, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		this.registerParameter(HAS_VARIABLE_D, ParameterPatterns.BOOLEAN, EditorType.COMBO);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * デフォルトパラメータを設定する。
	 */
	@Override
	protected void setDefaultParameter() {
		// Variable names must be set first because getDefaultUpdateFunction reads them to build
		// the default code.
		this.setDefaultVariables();

		// A transposed row, so a 2x1 zero column that matches the two-state default matrices.
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0 0]'"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1"); //$NON-NLS-1$

		ParameterElements.setParameterExpression(this, PARAMETERS, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, this.getDefaultUpdateFunction());
		ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, ""); //$NON-NLS-1$

		ParameterElements.setParameterExpression(this, TAG_NAME, String.valueOf(this.getId()));
		// State number defaults to the block id, the same value initializeSystem uses.
		ParameterElements.setParameterExpression(this, STATE_NUMBER, "" + this.getId()); //$NON-NLS-1$

		// Gives the block a working system and helper before the first updateSystem call.
		this.initializeSystem();
	}

	/**
	 * デフォルトのupdate関数を返す。
	 * 
	 * @return デフォルトのupdate関数
	 */
	protected String getDefaultUpdateFunction() {
		// Builds one assignment per matrix using the current variable names; with the defaults the
		// first line is "A = [[0 1][-0.5, -0.5]];" and each line ends in a newline.
		final StringWriter sw = new StringWriter();
		// Closing the PrintWriter also closes the StringWriter, whose buffered text stays
		// readable, so returning inside the block still yields the full code.
		try (final PrintWriter pw = new PrintWriter(sw)) {
			pw.printf("%s = [[0 1][-0.5, -0.5]];\n", ParameterElements.getParameterExpression(this, A_VARIABLE)); //$NON-NLS-1$
			pw.printf("%s = [0 1]';\n", ParameterElements.getParameterExpression(this, B_VARIABLE)); //$NON-NLS-1$
			pw.printf("%s = [4 5]';\n", ParameterElements.getParameterExpression(this, C_VARIABLE)); //$NON-NLS-1$
			pw.printf("%s = [0]';\n", ParameterElements.getParameterExpression(this, D_VARIABLE)); //$NON-NLS-1$
			return sw.toString();
		}
	}

	/**
	 * デフォルトの変数定義を設定する。
	 */
	protected void setDefaultVariables() {
		ParameterElements.setParameterExpression(this, A_VARIABLE, "A"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, B_VARIABLE, "B"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, C_VARIABLE, "C"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, D_VARIABLE, "D"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_A, "true"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_B, "true"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_C, "true"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_D, "true"); //$NON-NLS-1$
	}

	/**
	 * ステートスペースを初期化する。
	 */
	private final void initializeSystem() {
		// Fixed 2x1 zero column, not read from INITIAL_STATE, so it matches the default matrices
		// below.
		final DoubleMatrix initialStateMatrix = new DoubleMatrix(new double[] {0, 0}).transpose();
		final String tagName = ParameterElements.getParameterExpression(this, TAG_NAME);
		final int stateNumber = this.getId();

		this.system = new DoubleUserDefinedDiscreteLinearDynamicSystem();

		final DoubleLinearSystem linearSystem = this.createDefaultLinearSystem();
		linearSystem.setFormat(JamoxPreferences.getRealFormat());

		this.system.setInitialState(initialStateMatrix);
		this.system.setSamplingInterval(1);
		this.system.setTag(tagName);
		this.system.setStateNumber(stateNumber);
		this.system.setLinearSystem(linearSystem);
		// Input and output sizes are copied from the linear system so they agree with the
		// matrices.
		this.system.setInputSize(linearSystem.getInputSize());
		this.system.setOutputSize(linearSystem.getOutputSize());

		// The builder wraps the same system instance that updateSystem later changes.
		this.setControlSystem(new DoubleSystemBuilder(this.system));
		
		// Created last so the helper binds to the newly assigned system.
		this.helper = new UserDefinedMatxBlockHelper(this, this.system);
	}

	/**
	 * デフォルトの線形システムを作成する。
	 * 
	 * @return デフォルトの線形システム
	 */
	protected DoubleLinearSystem createDefaultLinearSystem() {
		// Two states with one input and one output: a is 2x2, b 2x1, c 1x2 and d 1x1.
		final DoubleMatrix a = new DoubleMatrix(new double[][] {{0.0, 1.0}, {-2.0, -3.0}});
		final DoubleMatrix b = new DoubleMatrix(new double[][] {{0.0}, {1.0}});
		final DoubleMatrix c = new DoubleMatrix(new double[][] {{4.0, 5.0}});
		final DoubleMatrix d = new DoubleMatrix(new double[][] {{0.0}});

		return DoubleLinearSystemFactory.createLinearSystem(a, b, c, d);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setParameterLayout() {
		// One tab folder: a Basic tab holding the variable-name group, initial state, tag, state
		// number, sampling interval and has-variable group, then one tab for each of the four code
		// parameters.
		final TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();

		// Basic
		final IParameterSeparator basicTabSeparator = new TabItemSeparator(Messages.getString("BLMatxDiscreteStateSpace.5"), mainTabFolderSeparator); //$NON-NLS-1$

		this.setVariableSeparators(new GroupSeparator(Messages.getString("BLMatxDiscreteStateSpace.6"), basicTabSeparator)); //$NON-NLS-1$

		this.setSeparator(INITIAL_STATE, basicTabSeparator);
		this.setSeparator(TAG_NAME, basicTabSeparator);
		this.setSeparator(STATE_NUMBER, basicTabSeparator);
		this.setSeparator(SAMPLING_INTERVAL, basicTabSeparator);

		this.setHasVariablesSeparators(new GroupSeparator(Messages.getString("BLMatxDiscreteStateSpace.7"), basicTabSeparator)); //$NON-NLS-1$

		// Parameters
		final IParameterSeparator parametersTabSeparator = new TabItemSeparator(ParameterUtil.getName(PARAMETERS), mainTabFolderSeparator);
		this.setSeparator(PARAMETERS, parametersTabSeparator);

		// Update
		final IParameterSeparator updateTabSeparator = new TabItemSeparator(ParameterUtil.getName(UPDATE_FUNCTION), mainTabFolderSeparator);
		this.setSeparator(UPDATE_FUNCTION, updateTabSeparator);

		// UtilityFunctions
		final IParameterSeparator utilityTabSeparator = new TabItemSeparator(ParameterUtil.getName(UTILITY_FUNCTIONS), mainTabFolderSeparator);
		this.setSeparator(UTILITY_FUNCTIONS, utilityTabSeparator);

		// Initialize
		final IParameterSeparator initializeTabSeparator = new TabItemSeparator(ParameterUtil.getName(INITIALIZE_FUNCTION), mainTabFolderSeparator);
		this.setSeparator(INITIALIZE_FUNCTION, initializeTabSeparator);
	}

	/**
	 * Puts all four variable-name parameters into the given group.
	 */
	protected void setVariableSeparators(IParameterSeparator variableGroupSeparator) {
		this.setSeparator(A_VARIABLE, variableGroupSeparator);
		this.setSeparator(B_VARIABLE, variableGroupSeparator);
		this.setSeparator(C_VARIABLE, variableGroupSeparator);
		this.setSeparator(D_VARIABLE, variableGroupSeparator);
	}

	/**
	 * Puts all four has-variable flags into the given group.
	 */
	protected void setHasVariablesSeparators(IParameterSeparator hasVariableGroupSeparator) {
		this.setSeparator(HAS_VARIABLE_A, hasVariableGroupSeparator);
		this.setSeparator(HAS_VARIABLE_B, hasVariableGroupSeparator);
		this.setSeparator(HAS_VARIABLE_C, hasVariableGroupSeparator);
		this.setSeparator(HAS_VARIABLE_D, hasVariableGroupSeparator);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() throws InvalidElementStateException {
		// All whitespace is stripped, so code made only of spaces or newlines counts as empty and
		// is rejected; the stripped text is used only for the definition checks below.
		final String abcd = ((String) ParameterElements.getParameterValue(this, UPDATE_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if(abcd.equals("")) { //$NON-NLS-1$
			throw new InvalidElementStateException(Messages.getString("BLMatxDiscreteStateSpace.3")); //$NON-NLS-1$
		}

		final String aVariable = (String) ParameterElements.getParameterValue(this, A_VARIABLE);
		final String bVariable = (String) ParameterElements.getParameterValue(this, B_VARIABLE);
		final String cVariable = (String) ParameterElements.getParameterValue(this, C_VARIABLE);
		final String dVariable = (String) ParameterElements.getParameterValue(this, D_VARIABLE);
		// Each user-chosen name must be defined in the update code; otherwise the method throws
		// before anything is run or changed.
		final boolean containA = this.helper.containsParameterDefinition(abcd, aVariable);
		final boolean containB = this.helper.containsParameterDefinition(abcd, bVariable);
		final boolean containC = this.helper.containsParameterDefinition(abcd, cVariable);
		final boolean containD = this.helper.containsParameterDefinition(abcd, dVariable);
		if(!(containA && containB && containC && containD)) {
			throw new InvalidElementStateException(Messages.getString("BLMatxDiscreteStateSpace.4")); //$NON-NLS-1$
		}

		// The casts rely on the pattern-checked values being a DoubleMatrix, an Integer and a
		// Double.
		final DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
		int stateNumber = ((Integer) ParameterElements.getParameterValue(this, STATE_NUMBER)).intValue();
		double samplingInterval = ((Double) ParameterElements.getParameterValue(this, SAMPLING_INTERVAL)).doubleValue();
		final String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);

		try {
			// The helper's functions are refreshed before any parameter is set on the system.
			this.helper.updateFunctions();

			// Passes a clone, so the parameter value is not the same object handed to
			// setInitialState below.
			this.system.setParameterValue("initialState", initialState.clone()); //$NON-NLS-1$
			this.system.setParameterValue("samplingInterval", Double.valueOf(samplingInterval)); //$NON-NLS-1$
			// After update() the matrices are read back under the user's variable names.
			this.system.update();
			final DoubleMatrix a = (DoubleMatrix) this.system.getParameterValue(aVariable);
			final DoubleMatrix b = (DoubleMatrix) this.system.getParameterValue(bVariable);
			final DoubleMatrix c = (DoubleMatrix) this.system.getParameterValue(cVariable);
			final DoubleMatrix d = (DoubleMatrix) this.system.getParameterValue(dVariable);

			final DoubleLinearSystem linearSystem = DoubleLinearSystemFactory.createLinearSystem(a, b, c, d);
			linearSystem.setFormat(JamoxPreferences.getRealFormat());
			final int stateSize = linearSystem.getStateSize();
			// For example, an initial state "[0 0]'" has 2 rows, so an A of 3x3 gives state size 3
			// and is rejected; this exception is caught below and shown, not thrown to the caller.
			if(stateSize != initialState.getRowSize()) {
				throw new InvalidElementStateException(Messages.getString("BLMatxDiscreteStateSpace.2")); //$NON-NLS-1$
			}

			final boolean hasVariableA = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_A)).booleanValue();
			final boolean hasVariableB = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_B)).booleanValue();
			final boolean hasVariableC = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_C)).booleanValue();
			final boolean hasVariableD = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_D)).booleanValue();

			// The linear system, sizes and flags are replaced only after every check passes; the
			// parameter values set before update() stay changed either way.
			this.system.setSamplingInterval(samplingInterval);
			this.system.setInitialState(initialState);
			this.system.setTag(tagName);
			this.system.setStateNumber(stateNumber);
			this.system.setLinearSystem(linearSystem);
			this.system.setInputSize(linearSystem.getInputSize());
			this.system.setOutputSize(linearSystem.getOutputSize());
			// The sizes are also exposed as system parameters under these fixed names.
			this.system.setParameterValue("inputSize", this.system.getInputSize()); //$NON-NLS-1$
			this.system.setParameterValue("outputSize", this.system.getOutputSize()); //$NON-NLS-1$
			this.system.setParameterValue("stateSize", this.system.getStateSize()); //$NON-NLS-1$
			this.system.setHasVariableA(hasVariableA);
			this.system.setHasVariableB(hasVariableB);
			this.system.setHasVariableC(hasVariableC);
			this.system.setHasVariableD(hasVariableD);
			// The error shown earlier is cleared only when the whole update succeeds.
			this.helper.clearError();
		} catch (Throwable e) {
			this.helper.showError(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createSystemParameterCode(PrintWriter mmOut) {
		// Declares the four matrices under their user-chosen names, then the three fixed names set
		// by updateSystem; the empty println ends the block with a blank line.
		mmOut.println("Matrix " + ParameterElements.getParameterExpression(this, A_VARIABLE) + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("Matrix " + ParameterElements.getParameterExpression(this, B_VARIABLE) + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("Matrix " + ParameterElements.getParameterExpression(this, C_VARIABLE) + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("Matrix " + ParameterElements.getParameterExpression(this, D_VARIABLE) + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("Integer stateSize;"); //$NON-NLS-1$
		mmOut.println("Matrix initialState;"); //$NON-NLS-1$
		mmOut.println("Real samplingInterval;"); //$NON-NLS-1$
		mmOut.println(""); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createUtilityFunctionsCode(PrintWriter mmOut) {
		// The utility code is copied as written.
		mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createSystemEquationCode(PrintWriter mmOut) {
		// none
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSystemEquation(Class<?> klass) {
		// none
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getSystemParameterValue(String name) throws NoSuchParameterException {
		// Lookup goes straight to the system, which throws NoSuchParameterException for an unknown
		// name.
		return this.system.getParameterValue(name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getAllVariableNames() {
		// Union of system and block names; the set merges duplicates, and the checked exception is
		// wrapped because this method cannot declare it.
		try {
			Set<String> javaParameters = this.system.getParameterNames();
			Set<String> blockParameters = super.getVariableNames();

			Set<String> parameters = new HashSet<String>();
			parameters.addAll(javaParameters);
			parameters.addAll(blockParameters);
			return parameters;
		} catch (NoSuchParameterException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getParameterQualifiedName(String name) {
		// The generated system class name, a dot, then the given name.
		return this.system.getSystemClass().getName() + "." + name; //$NON-NLS-1$
	}

	@Override
	public String getMatxCode() throws NoSuchParameterException {
		return this.helper.getMatxCode();
	}

	@Override
	public String getMatxFileName() {
		// The helper's system class name with an ".mm" suffix.
		return this.helper.getSystemClassName() + ".mm"; //$NON-NLS-1$
	}

	@Override
	public String getRawMatxCode() {
		return this.helper.getRawMatxCode();
	}
}
