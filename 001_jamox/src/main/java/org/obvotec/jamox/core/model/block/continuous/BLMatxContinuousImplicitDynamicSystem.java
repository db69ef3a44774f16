/*
 * Provides a diagram block whose behaviour is an implicit continuous system: a residual equation 0
 * = f(t, x, dx, u) and an output equation y = g(t, x[, u]), both written by the user as MaTX code
 * held in block parameters. initialize, setDefaultParameter and setParameterLayout declare the
 * parameters, give them defaults and arrange them into editor tabs. updateSystem regenerates the
 * code, validates the equation text and the sizes, compiles through the helper, pushes values into
 * the wrapped system, probes the equations in checkEquation, and only then adopts the new sizes.
 * The create*Code methods write declarations and function text, and setSystemEquation binds the
 * compiled functions by reflection. The system and helper fields are the state all these methods
 * share.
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
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousImplicitDynamicSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

public class BLMatxContinuousImplicitDynamicSystem extends SISOBlock implements UserDefinedMatxBlock {

  /**
   * Short aliases for the shared ParameterKey constants, so that registration, defaults, layout
   * and lookups below can name them unqualified.
   */
  private static final ParameterKey INPUT_SIZE = ParameterKey.INPUT_SIZE;
  private static final ParameterKey OUTPUT_SIZE = ParameterKey.OUTPUT_SIZE;
  private static final ParameterKey STATE_SIZE = ParameterKey.STATE_SIZE;
  private static final ParameterKey TIME_VARIABLE = ParameterKey.TIME_VARIABLE;
  private static final ParameterKey INPUT_VARIABLE = ParameterKey.INPUT_VARIABLE;
  private static final ParameterKey STATE_VARIABLE = ParameterKey.STATE_VARIABLE;
  private static final ParameterKey OUTPUT_VARIABLE = ParameterKey.OUTPUT_VARIABLE;
  private static final ParameterKey PARAMETERS = ParameterKey.PARAMETERS;
  private static final ParameterKey UPDATE_FUNCTION = ParameterKey.UPDATE_FUNCTION;
  private static final ParameterKey STATE_EQUATION_FUNCTION = ParameterKey.STATE_EQUATION_FUNCTION;
  private static final ParameterKey OUTPUT_EQUATION_FUNCTION = ParameterKey.OUTPUT_EQUATION_FUNCTION;
  private static final ParameterKey UTILITY_FUNCTIONS = ParameterKey.UTILITY_FUNCTIONS;
  private static final ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;
  private static final ParameterKey MMFILE_CODE = ParameterKey.MMFILE_CODE;
  private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
  private static final ParameterKey INITIAL_STATE_DERIVATIVE = ParameterKey.INITIAL_STATE_DERIVATIVE;
  private static final ParameterKey INDEX = ParameterKey.INDEX;
  private static final ParameterKey HAS_DIRECT_FEEDTHROUGH = ParameterKey.HAS_DIRECT_FEEDTHROUGH;

  /**
   * The single wrapped system instance: created in the constructor, reconfigured by updateSystem,
   * given reflected functions by setSystemEquation, and also handed to the DoubleSystemBuilder.
   */
  private DoubleUserDefinedContinuousImplicitDynamicSystem system;
  /**
   * Helper that holds the MaTX code generation, compilation and error reporting for this block and
   * its system.
   */
  private UserDefinedMatxBlockHelper helper;

  /**
   * 1入力1出力1状態のシステムでブロックを生成します。
   */
  public BLMatxContinuousImplicitDynamicSystem() {
    this.setHintsOfBlock(Messages.getString("BLMatxContinuousImplicitDAE.8")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$

    // Sizes of 1 match the defaults "1" written by setDefaultParameter, so a new block is
    // consistent before its first update.
    this.system = new DoubleUserDefinedContinuousImplicitDynamicSystem();
    this.system.setInputSize(1);
    this.system.setOutputSize(1);
    this.system.setStateSize(1);

    // The builder receives the same system instance that updateSystem later modifies.
    this.setControlSystem(new DoubleSystemBuilder(this.system));

    // Created last so the helper is given the already constructed system.
    this.helper = new UserDefinedMatxBlockHelper(this, this.system);
  }

  /**
   * @see org.obvotec.jamox.core.model.block.SISOBlock#initialize()
   */
  @Override
  protected void initialize() {
    // Base parameters are registered first; the keys below add to them.
    super.initialize();

    // Sizes must parse as integers; updateSystem casts their values to Integer.
    this.registerParameter(INPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
    this.registerParameter(OUTPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
    this.registerParameter(STATE_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
    this.registerParameter(TIME_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    this.registerParameter(INPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    this.registerParameter(OUTPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    this.registerParameter(STATE_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    // Initial state, its derivative and the index are entered as real matrices; updateSystem
    // converts the index to an IntMatrix.
    this.registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
    this.registerParameter(INITIAL_STATE_DERIVATIVE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
    this.registerParameter(INDEX, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
    this.registerParameter(HAS_DIRECT_FEEDTHROUGH, ParameterPatterns.BOOLEAN, EditorType.COMBO);
    // Code parameters validate against each key's own pattern and use a multi-line editor.
    this.registerParameter(PARAMETERS, PARAMETERS.getPattern(), EditorType.MM_MULTI);
    this.registerParameter(UPDATE_FUNCTION, UPDATE_FUNCTION.getPattern(), EditorType.MM_MULTI);
    this.registerParameter(STATE_EQUATION_FUNCTION, STATE_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);
    this.registerParameter(OUTPUT_EQUATION_FUNCTION, OUTPUT_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);
    this.registerParameter(UTILITY_FUNCTIONS, UTILITY_FUNCTIONS.getPattern(), EditorType.MM_MULTI);
    this.registerParameter(INITIALIZE_FUNCTION, INITIALIZE_FUNCTION.getPattern(), EditorType.MM_MULTI);
    this.registerParameter(MMFILE_CODE, MMFILE_CODE.getPattern(), EditorType.MM_MULTI);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setDefaultParameter() {
    ParameterElements.setParameterExpression(this, INPUT_SIZE, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, OUTPUT_SIZE, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, STATE_SIZE, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, TIME_VARIABLE, "t"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INPUT_VARIABLE, "u"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, OUTPUT_VARIABLE, "y"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, STATE_VARIABLE, "x"); //$NON-NLS-1$
    // "[0]'" transposes a one-element row into a one-row column, so its row count of 1 passes the
    // stateSize check in updateSystem with the default state size of 1.
    ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INITIAL_STATE_DERIVATIVE, "[0]'"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INDEX, "[0]'"); //$NON-NLS-1$
    // true makes the generated output function take the input as a third argument.
    ParameterElements.setParameterExpression(this, HAS_DIRECT_FEEDTHROUGH, "true"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, PARAMETERS, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, ""); //$NON-NLS-1$
    // The default residual dx + x - u is zero when dx = u - x, a first-order lag; "dx" exists
    // because createSystemEquationCode names the derivative argument "d" plus the state variable
    // "x".
    ParameterElements.setParameterExpression(this, STATE_EQUATION_FUNCTION, "return dx + x - u;"); //$NON-NLS-1$
    // Assigning y is required: updateSystem rejects output code that does not define the output
    // variable, and the generated wrapper declares and returns y.
    ParameterElements.setParameterExpression(this, OUTPUT_EQUATION_FUNCTION, "y = x;"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, MMFILE_CODE, ""); //$NON-NLS-1$
  }

  /**
   * @see org.obvotec.jamox.core.model.block.SISOBlock#setParameterLayout()
   */
  @Override
  protected void setParameterLayout() {
    // One tab folder holds every parameter: a basic tab with a sizes group, a variable-names group
    // and the initial values, index and feedthrough flag, then one tab per code parameter titled
    // with that parameter's name.
    final TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();

    // 基本設定
    {
      final IParameterSeparator basicTabSeparator = new TabItemSeparator(Messages.getString("BLMatxContinuousImplicitDAE.2"), mainTabFolderSeparator); //$NON-NLS-1$

      // サイズ
      {
        final IParameterSeparator sizeGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousImplicitDAE.3"), basicTabSeparator); //$NON-NLS-1$
        this.setSeparator(INPUT_SIZE, sizeGroupSeparator);
        this.setSeparator(OUTPUT_SIZE, sizeGroupSeparator);
        this.setSeparator(STATE_SIZE, sizeGroupSeparator);
      }

      // 変数名
      {
        final IParameterSeparator variableGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousImplicitDAE.4"), basicTabSeparator); //$NON-NLS-1$
        this.setSeparator(TIME_VARIABLE, variableGroupSeparator);
        this.setSeparator(INPUT_VARIABLE, variableGroupSeparator);
        this.setSeparator(OUTPUT_VARIABLE, variableGroupSeparator);
        this.setSeparator(STATE_VARIABLE, variableGroupSeparator);
      }

      this.setSeparator(INITIAL_STATE, basicTabSeparator);
      this.setSeparator(INITIAL_STATE_DERIVATIVE, basicTabSeparator);
      this.setSeparator(INDEX, basicTabSeparator);
      this.setSeparator(HAS_DIRECT_FEEDTHROUGH, basicTabSeparator);

    }

    // 定数設定
    {
      final IParameterSeparator parametersTabSeparator = new TabItemSeparator(ParameterUtil.getName(PARAMETERS), mainTabFolderSeparator);
      this.setSeparator(PARAMETERS, parametersTabSeparator);
    }

    // 離散系更新関数
    {
      final IParameterSeparator updateTabSeparator = new TabItemSeparator(ParameterUtil.getName(UPDATE_FUNCTION), mainTabFolderSeparator);
      this.setSeparator(UPDATE_FUNCTION, updateTabSeparator);
    }

    // 状態方程式
    {
      final IParameterSeparator stateEquationTabSeparator = new TabItemSeparator(ParameterUtil.getName(STATE_EQUATION_FUNCTION), mainTabFolderSeparator);
      this.setSeparator(STATE_EQUATION_FUNCTION, stateEquationTabSeparator);
    }

    // 出力方程式
    {
      final IParameterSeparator outputEquationTabSeparator = new TabItemSeparator(ParameterUtil.getName(OUTPUT_EQUATION_FUNCTION), mainTabFolderSeparator);
      this.setSeparator(OUTPUT_EQUATION_FUNCTION, outputEquationTabSeparator);
    }

    // 様々な関数
    {
      final IParameterSeparator utilityTabSeparator = new TabItemSeparator(ParameterUtil.getName(UTILITY_FUNCTIONS), mainTabFolderSeparator);
      this.setSeparator(UTILITY_FUNCTIONS, utilityTabSeparator);
    }

    // 初期化
    {
      final IParameterSeparator initializeTabSeparator = new TabItemSeparator(ParameterUtil.getName(INITIALIZE_FUNCTION), mainTabFolderSeparator);
      this.setSeparator(INITIALIZE_FUNCTION, initializeTabSeparator);
    }

    // MMfile
    {
      final IParameterSeparator mmfileCodeTabSeparator = new TabItemSeparator(ParameterUtil.getName(MMFILE_CODE), mainTabFolderSeparator);
      this.setSeparator(MMFILE_CODE, mmfileCodeTabSeparator);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateSystem() throws InvalidElementStateException {
    try {
      // The stored code is regenerated first, so it follows the current parameters even when a
      // later check throws.
      ParameterElements.setParameterExpression(this, MMFILE_CODE, this.getMatxCode());
    } catch (final NoSuchParameterException e) {
      throw new RuntimeException(e);
    }

    // Whitespace is stripped, so code made only of blanks counts as empty and is rejected.
    final String stateEquation = ((String) ParameterElements.getParameterValue(this, STATE_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
    if (stateEquation.equals("")) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousImplicitDAE.0")); //$NON-NLS-1$
    }

    // 出力方程式の変数が正しく定義されているか
    final String outputEquation = ((String) ParameterElements.getParameterValue(this, OUTPUT_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
    if (outputEquation.equals("")) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousImplicitDAE.1")); //$NON-NLS-1$
    }
    // Checked against the whitespace-free text and the output variable's name, e.g. "y=x;" for y;
    // the same message as for empty output code is used.
    if (!this.helper.containsParameterDefinition(outputEquation, ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE))) {
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousImplicitDAE.1")); //$NON-NLS-1$
    }

    final int inputSize = (Integer) ParameterElements.getParameterValue(this, INPUT_SIZE);
    final int outputSize = (Integer) ParameterElements.getParameterValue(this, OUTPUT_SIZE);
    final int stateSize = (Integer) ParameterElements.getParameterValue(this, STATE_SIZE);
    final DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
    final DoubleMatrix initialStateDerivative = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE_DERIVATIVE);
    // The index is read as a real matrix and converted to an integer matrix.
    final IntMatrix index = new IntMatrix((DoubleMatrix) ParameterElements.getParameterValue(this, INDEX));
    final boolean hasDirectFeedthrough = (Boolean) ParameterElements.getParameterValue(this, HAS_DIRECT_FEEDTHROUGH);

    // Only row counts are compared: with stateSize 2, an initial state "[0 0]'" passes and "[0]'"
    // fails.
    if (stateSize != initialState.getRowSize()) {
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousImplicitDAE.5")); //$NON-NLS-1$
    }
    if (stateSize != initialStateDerivative.getRowSize()) {
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousImplicitDAE.5")); //$NON-NLS-1$
    }
    // Set before compiling, because createSystemEquationCode and setSystemEquation both read this
    // flag to choose the output-equation signature.
    this.system.setDirectFeedthrough(hasDirectFeedthrough);

    try {
      this.helper.updateFunctions();

      // The names stateSize, initialState, initialStateDerivative and index match the variables
      // declared by createSystemParameterCode.
      this.system.setParameterValue("inputSize", inputSize); //$NON-NLS-1$
      this.system.setParameterValue("outputSize", outputSize); //$NON-NLS-1$
      this.system.setParameterValue("stateSize", stateSize); //$NON-NLS-1$
      this.system.setParameterValue("initialState", initialState.clone()); //$NON-NLS-1$
      this.system.setParameterValue("initialStateDerivative", initialStateDerivative.clone()); //$NON-NLS-1$
      this.system.setParameterValue("index", index.clone()); //$NON-NLS-1$
      // The equations are probed right after the update; if the probe throws, the sizes and
      // initial values below are not applied to the system.
      this.system.update();
      this.checkEquation(inputSize, outputSize, stateSize);

      // オブジェクトのサイズを整形して代入
      this.system.setInputSize(inputSize);
      this.system.setOutputSize(outputSize);
      this.system.setStateSize(stateSize);
      this.system.setInitialState(initialState);
      this.system.setInitialStateDerivative(initialStateDerivative);
      this.system.setIndex(index);

      // Reached only when compilation, update and probe all succeed.
      this.helper.clearError();
    } catch (final Throwable e) {
      // Any failure in this block, including InvalidElementStateException from checkEquation, is
      // reported through the helper instead of reaching the caller; only the earlier text and size
      // checks propagate.
      this.helper.showError(e);
    }
  }

  /**
   * @throws InvalidElementStateException 方程式の評価に失敗した場合、または結果のサイズが正しくない場合
   */
  private void checkEquation(int inputSize, int outputSize, int stateSize) throws InvalidElementStateException {
    // Probe arguments shaped inputSize×1 and stateSize×1, evaluated at time 0.0.
    final DoubleMatrix u0 = new DoubleMatrix(inputSize, 1);
    final DoubleMatrix x0 = new DoubleMatrix(stateSize, 1);
    final DoubleMatrix dx0 = new DoubleMatrix(stateSize, 1);

    try {
      // Trial mode is switched on around each equation call and switched off after it returns.
      EquationSolver.setTrial(true);
      final DoubleMatrix x = this.system.stateEquation(0.0, x0, dx0, u0);
      EquationSolver.setTrial(false);

      // Only the number of rows of the residual is checked: with stateSize 2, a state equation
      // returning a one-row matrix is rejected.
      if (x.getRowSize() != stateSize) {
        throw new InvalidElementStateException(Messages.getString("BLMatxContinuousImplicitDAE.6")); //$NON-NLS-1$
      }

      DoubleMatrix y;
      EquationSolver.setTrial(true);
      // Chooses the same output overload that setSystemEquation looked up for the current
      // feedthrough flag.
      if (this.system.hasDirectFeedthrough()) {
        y = this.system.outputEquation(0.0, x0, u0);
      } else {
        y = this.system.outputEquation(0.0, x0);
      }
      EquationSolver.setTrial(false);
      if (y.getRowSize() != outputSize) {
        throw new InvalidElementStateException(Messages.getString("BLMatxContinuousImplicitDAE.7")); //$NON-NLS-1$
      }
    } catch (final SolverStopException e) {
      // The underlying cause is reported when present, otherwise the solver exception itself.
      final Throwable cause = e.getCause();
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
    // The parameter types match the generated stateEquation(t, x, dx, u); a NoSuchMethodException
    // propagates if the compiled class has no such method.
    final Method stateFunction = klass.getDeclaredMethod("stateEquation", new Class[] {double.class, Matrix.class, Matrix.class, Matrix.class}); //$NON-NLS-1$
    this.system.setStateFunction(stateFunction);

    Method outputFunction;
    // The output lookup must follow the feedthrough flag used when the code was generated, or the
    // two-argument or three-argument method will not be found.
    if (this.system.hasDirectFeedthrough()) {
      outputFunction = klass.getDeclaredMethod("outputEquation", new Class[] {double.class, Matrix.class, Matrix.class}); //$NON-NLS-1$
    } else {
      outputFunction = klass.getDeclaredMethod("outputEquation", new Class[] {double.class, Matrix.class}); //$NON-NLS-1$
    }
    this.system.setOutputFunction(outputFunction);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemParameterCode(PrintWriter mmOut) {
    // Declares the MaTX variables that updateSystem fills by name through setParameterValue.
    mmOut.println("Integer stateSize;"); //$NON-NLS-1$
    mmOut.println("Matrix initialState;"); //$NON-NLS-1$
    mmOut.println("Matrix initialStateDerivative;"); //$NON-NLS-1$
    mmOut.println("Matrix index;"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createUtilityFunctionsCode(PrintWriter mmOut) {
    // The utility code is written verbatim, without wrapping.
    mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemEquationCode(PrintWriter mmOut) {
    // The user's variable names become the argument names in both generated signatures.
    final String t = ParameterElements.getParameterExpression(this, TIME_VARIABLE);
    final String x = ParameterElements.getParameterExpression(this, STATE_VARIABLE);
    final String u = ParameterElements.getParameterExpression(this, INPUT_VARIABLE);
    final String y = ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE);

    // The derivative argument is "d" prefixed to the state name, so with the state "x" it is "dx",
    // the name the user's residual code refers to.
    mmOut.println("Func Matrix stateEquation(" + t + ", " + x + ", d" + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    mmOut.println("  Real " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix d" + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("{"); //$NON-NLS-1$
    // The user's body is placed inside the braces and must return the residual itself.
    mmOut.println("  " + ParameterElements.getParameterExpression(this, STATE_EQUATION_FUNCTION)); //$NON-NLS-1$
    mmOut.println("}"); //$NON-NLS-1$
    mmOut.println(""); //$NON-NLS-1$

    if (this.system.hasDirectFeedthrough()) {
      // Without direct feedthrough the input argument and its declaration are left out.
      mmOut.println("Func Matrix outputEquation(" + t + ", " + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    } else {
      mmOut.println("Func Matrix outputEquation(" + t + ", " + x + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    mmOut.println("  Real " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    if (this.system.hasDirectFeedthrough()) {
      mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    mmOut.println("{"); //$NON-NLS-1$
    // The wrapper declares the output variable, inserts the user's code and returns the variable,
    // so the output code only has to assign it.
    mmOut.println("  Matrix " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println(ParameterElements.getParameterExpression(this, OUTPUT_EQUATION_FUNCTION));
    mmOut.println("  return " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("}"); //$NON-NLS-1$
    mmOut.println(""); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getSystemParameterValue(String name) throws NoSuchParameterException {
    return this.system.getParameterValue(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Set<String> getAllVariableNames() {
    // Variable names come from the compiled system, so compilation must have happened first.
    this.helper.assertSystemCompiled();

    try {
      // Names from the compiled system and from the block are merged into one set, so duplicates
      // appear once.
      final Set<String> javaParameters = this.system.getParameterNames();
      final Set<String> blockParameters = super.getVariableNames();
      final Set<String> parameters = new HashSet<String>();

      parameters.addAll(javaParameters);
      parameters.addAll(blockParameters);

      return parameters;
    } catch (final NoSuchParameterException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getParameterQualifiedName(String name) {
    // Qualifies a name with the compiled system class, e.g. the class name, a dot, then
    // "stateSize".
    return this.system.getSystemClass().getName() + "." + name; //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMatxCode() throws NoSuchParameterException {
    return this.helper.getMatxCode();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMatxFileName() {
    // The MaTX file name is the helper's system class name with ".mm" appended.
    return this.helper.getSystemClassName() + ".mm"; //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getRawMatxCode() {
    return this.helper.getRawMatxCode();
  }
}
