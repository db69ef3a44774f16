/*
 * Defines a constant-gain block whose gain matrix is produced by user-written MM code, held in a
 * DoubleUserDefinedConstantSystem and managed through a UserDefinedMatxBlockHelper.
 * setDefaultParameter fills the parameters with a 2x2 identity gain named K and builds both the
 * system and the helper, so it must run before updateSystem or any method that uses them.
 * updateSystem checks the update code, runs the helper's function update and the system's update,
 * then reads the gain variable back from the system and applies it as gain, sizes, tag and flag.
 * The other methods emit MM code fragments or expose names and values of the compiled system.
 */
package org.obvotec.jamox.core.model.block.math;

import java.io.PrintWriter;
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
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabFolderSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabItemSeparator;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleUserDefinedConstantSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * 外部MM関数を用いた定数ゲインブロックです.
 * <p>
 * 
 */
public class BLMatxConstant extends SISOBlock implements UserDefinedMatxBlock {

	private static final ParameterKey PARAMETERS = ParameterKey.PARAMETERS;
	private static final ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;
	private static final ParameterKey UPDATE_FUNCTION = ParameterKey.UPDATE_FUNCTION;
	private static final ParameterKey UTILITY_FUNCTIONS = ParameterKey.UTILITY_FUNCTIONS;
	private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
	private static final ParameterKey GAIN_VARIABLE = ParameterKey.GAIN_VARIABLE;
	private static final ParameterKey IS_VARIABLE = ParameterKey.IS_VARIABLE;

	/**
	 * Both fields are assigned in setDefaultParameter, not in the constructor, so they stay null
	 * until the defaults have been set.
	 */
	private DoubleUserDefinedConstantSystem system;
	private UserDefinedMatxBlockHelper helper;

	/**
	 * 外部MM関数を用いた定数ゲインブロックを生成します.
	 */
	public BLMatxConstant() {
		setHintsOfBlock(Messages.getString("BLMatxConstant.2")); //$NON-NLS-1$
		setName("");
	}

	@Override
	protected void initialize() {
		super.initialize();

		// The gain variable name must match the VARIABLE pattern and IS_VARIABLE the BOOLEAN
		// pattern; TAG_NAME is registered without a pattern.
		registerParameter(GAIN_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		registerParameter(TAG_NAME, EditorType.TEXTBOX);
		registerParameter(IS_VARIABLE, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		
		// Each of the four MM code sections uses the pattern its key carries and a multi-line MM
		// editor.
		registerParameter(PARAMETERS, PARAMETERS.getPattern(), EditorType.MM_MULTI);
		registerParameter(UPDATE_FUNCTION, UPDATE_FUNCTION.getPattern(), EditorType.MM_MULTI);
		registerParameter(UTILITY_FUNCTIONS, UTILITY_FUNCTIONS.getPattern(), EditorType.MM_MULTI);
		registerParameter(INITIALIZE_FUNCTION, INITIALIZE_FUNCTION.getPattern(), EditorType.MM_MULTI);
	}

	@Override
	protected void setDefaultParameter() {
		final String defaultTagName = "I(2)"; //$NON-NLS-1$

		ParameterElements.setParameterExpression(this, GAIN_VARIABLE, "K");
		ParameterElements.setParameterExpression(this, TAG_NAME, defaultTagName);
		ParameterElements.setParameterExpression(this, IS_VARIABLE, "false");
		
		// Builds the default update code from the gain variable just set, e.g. "K = [[1 0][0 1]];"
		// followed by the platform line separator, so the update code defines the variable that
		// updateSystem later looks up.
		String ks = ParameterElements.getParameterExpression(this, GAIN_VARIABLE) + " = [[1 0][0 1]];" + System.getProperty("line.separator"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		ParameterElements.setParameterExpression(this, PARAMETERS, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, ks);
		ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, ""); //$NON-NLS-1$

		// Mirrors the default MM code in Java so the system has an identity gain before any update
		// runs; columns give the input size and rows the output size, 2 and 2 here.
		final DoubleMatrix gainMatrix = new DoubleMatrix(new double[][]{{1,0},{0,1}});
		final boolean isVariable = false;
		
		this.system = new DoubleUserDefinedConstantSystem(2, 2);
		this.system.setGain(gainMatrix);
		this.system.setInputSize(gainMatrix.getColumnSize());
		this.system.setOutputSize(gainMatrix.getRowSize());
		this.system.setTag(defaultTagName);
		this.system.setExpression(defaultTagName);
		this.system.setVariable(isVariable);
		setControlSystem(new DoubleSystemBuilder(this.system));

		// The helper is created only after the system is fully configured, and it receives both
		// this block and the system.
		this.helper = new UserDefinedMatxBlockHelper(this, this.system);
	}

	@Override
	protected void setParameterLayout() {
		// All parameters go into tabs of one tab folder: the three basic settings share one tab,
		// and each MM code section gets its own tab named after its key.
		final TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();
		
		IParameterSeparator basicTabSeparator = new TabItemSeparator(Messages.getString("BLMatxConstant.6"), mainTabFolderSeparator); //$NON-NLS-1$
		setSeparator(GAIN_VARIABLE, basicTabSeparator);
		setSeparator(TAG_NAME, basicTabSeparator);
		setSeparator(IS_VARIABLE, basicTabSeparator);
		
		IParameterSeparator parametersTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(PARAMETERS), mainTabFolderSeparator);
		setSeparator(PARAMETERS, parametersTabItemSeparator);

		IParameterSeparator updateTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(UPDATE_FUNCTION), mainTabFolderSeparator);
		setSeparator(UPDATE_FUNCTION, updateTabItemSeparator);

		IParameterSeparator utilityTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(UTILITY_FUNCTIONS), mainTabFolderSeparator);
		setSeparator(UTILITY_FUNCTIONS, utilityTabItemSeparator);

		IParameterSeparator initializeTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(INITIALIZE_FUNCTION), mainTabFolderSeparator);
		setSeparator(INITIALIZE_FUNCTION, initializeTabItemSeparator);
	}

	@Override
	public void updateSystem() throws InvalidElementStateException {
		String updateFunction = (String) ParameterElements.getParameterValue(this, UPDATE_FUNCTION);
		// All whitespace is stripped, so text made only of spaces or line breaks counts as empty
		// and is rejected; the stripped form is also what the gain-variable check searches.
		updateFunction = updateFunction.replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (updateFunction.equals("")) { //$NON-NLS-1$
			throw new InvalidElementStateException(Messages.getString("BLMatxConstant.4")); //$NON-NLS-1$
		}

		final String gainVariable = (String) ParameterElements.getParameterValue(this, GAIN_VARIABLE);
		// Update code that the helper finds does not define the gain variable is rejected before
		// any functions are updated.
		if (!this.helper.containsParameterDefinition(updateFunction, gainVariable)) {
			throw new InvalidElementStateException(Messages.getString("BLMatxConstant.5")); //$NON-NLS-1$
		}

		try {
			// The helper's function update and the system update both run before the gain is read
			// back, so the value reflects the current code.
			this.helper.updateFunctions();
			this.system.update();

			// The cast expects the update code to assign a matrix to the gain variable; any
			// failure here is passed to the helper instead of propagating.
			final DoubleMatrix gainMatrix = (DoubleMatrix) this.system.getParameterValue(gainVariable);
			final String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);
			final String expression = (String) ParameterElements.getParameterValue(this, TAG_NAME);
			final boolean isVariable = (Boolean) ParameterElements.getParameterValue(this, IS_VARIABLE);
			
			this.system.setGain(gainMatrix);
			this.system.setInputSize(gainMatrix.getColumnSize());
			this.system.setOutputSize(gainMatrix.getRowSize());
			this.system.setTag(tagName);
			this.system.setExpression(expression);
			this.system.setVariable(isVariable);
			// Stores the sizes and a clone of the gain as named system parameters, so
			// getSystemParameterValue can return them by name; the clone is a different object
			// from the matrix set as gain.
			this.system.setParameterValue("inputSize", this.system.getInputSize()); //$NON-NLS-1$
			this.system.setParameterValue("outputSize", this.system.getOutputSize()); //$NON-NLS-1$
			this.system.setParameterValue(gainVariable, gainMatrix.clone());

			this.helper.clearError();
		} catch (final Throwable e) {
			this.helper.showError(e);
		}
	}

	@Override
	public void createSystemParameterCode(final PrintWriter mmOut) {
		// Declares the gain variable as a Matrix in the generated MM parameter section, followed
		// by a blank line, e.g. "Matrix K;".
		mmOut.println("Matrix " + ParameterElements.getParameterExpression(this, GAIN_VARIABLE) + ";"); //$NON-NLS-1$
		mmOut.println("");
	}

	@Override
	public void createUtilityFunctionsCode(final PrintWriter mmOut) {
		mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
	}

	@Override
	public void createSystemEquationCode(final PrintWriter mmOut) {
	}

	@Override
	public void setSystemEquation(final Class<?> klass) {
	}

	@Override
	public Object getSystemParameterValue(final String name) throws NoSuchParameterException {
		return this.system.getParameterValue(name);
	}

	@Override
	public Set<String> getAllVariableNames() {
		// The helper's assertion runs first. Then the compiled system's parameter names are merged
		// with the block's own variable names, and the HashSet drops duplicates.
		this.helper.assertSystemCompiled();

		try {
			final Set<String> javaParameters = this.system.getParameterNames();
			final Set<String> blockParameters = super.getVariableNames();

			final Set<String> parameters = new HashSet<String>();
			parameters.addAll(javaParameters);
			parameters.addAll(blockParameters);

			return parameters;
		} catch (final NoSuchParameterException e) {
			// Rethrown unchecked because this method declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getParameterQualifiedName(final String name) {
		// Qualifies a name with the compiled system class; for example, class name Foo and name K
		// give "Foo.K".
		return this.system.getSystemClass().getName() + "." + name; //$NON-NLS-1$
	}

	@Override
	public String getMatxCode() throws NoSuchParameterException {
		return this.helper.getMatxCode();
	}

	@Override
	public String getMatxFileName() {
		// For example, a helper class name Foo gives "Foo.mm".
		return this.helper.getSystemClassName() + ".mm"; //$NON-NLS-1$
	}

	@Override
	public String getRawMatxCode() {
		return this.helper.getRawMatxCode();
	}

	/**
	 * @return update function string
	 */
	public String getConstant() {
		// Returns the update code as stored, without the whitespace stripping that updateSystem
		// applies.
		String updateFunction = (String) ParameterElements.getParameterValue(this, UPDATE_FUNCTION);
		return updateFunction;
	}

	/**
	 * @param ks new constant expression
	 */
	public void setConstant(String ks) {
		boolean update = true;
		ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, ks, update);
	}
}
