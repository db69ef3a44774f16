/*
 * Defines a discrete block whose update and output equations the user writes as MaTX text.
 * initialize registers the sizes, variable names, scalar settings and code sections, and
 * setParameterLayout arranges them in tabs. updateSystem validates the text, compiles through the
 * shared helper, and trial-runs both equations before committing sizes to the
 * DoubleUserDefinedDiscreteDynamicSystem. The create*Code methods emit MaTX source whose
 * stateEquation and outputEquation functions setSystemEquation later binds by reflection. The
 * helper and this block share one system instance throughout.
 */
package org.obvotec.jamox.core.model.block.discrete;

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
import org.obvotec.jamox.swt.ui.parameter.separator.GroupSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabFolderSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabItemSeparator;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discrete.DoubleUserDefinedDiscreteDynamicSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * 離散ブロックとしてMaTXで記述された差分方程式を定義するモデルです。
 */
public class BLMatxDiscreteDynamicSystem extends SISOBlock implements UserDefinedMatxBlock {

  /**
   * Local aliases for the shared parameter keys, grouped as sizes, variable names, MaTX code
   * sections and scalar settings.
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

  private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
  private static final ParameterKey HAS_DIRECT_FEEDTHROUGH = ParameterKey.HAS_DIRECT_FEEDTHROUGH;
  private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;

  /**
   * Receives the compiled equation methods and the parameter values. Both the builder and the
   * helper reference this same instance.
   */
  private DoubleUserDefinedDiscreteDynamicSystem system;

  /**
   * Handles compiling the functions, checking definitions, showing or clearing errors and
   * returning MaTX code. It is bound to this block and its system.
   */
  private UserDefinedMatxBlockHelper helper;

  /**
   * コンストラクターです。
   */
  public BLMatxDiscreteDynamicSystem() {
    setHintsOfBlock(Messages.getString("BLMaTXDiscreteDynamicSystem.0")); //$NON-NLS-1$
    setName(""); //$NON-NLS-1$

    // Each size starts at one, matching the default size expressions, until a successful
    // updateSystem sets the configured sizes.
    this.system = new DoubleUserDefinedDiscreteDynamicSystem(null);
    this.system.setInputSize(1);
    this.system.setOutputSize(1);
    this.system.setStateSize(1);
    setControlSystem(new DoubleSystemBuilder(this.system));

    // Built last so that it receives the already configured system.
    this.helper = new UserDefinedMatxBlockHelper(this, this.system);
  }

  @Override
  protected void initialize() {
    super.initialize();

    // Sizes are parsed as integers and edited in a single-line field.
    registerParameter(INPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
    registerParameter(OUTPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
    registerParameter(STATE_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);

    // 独立変数は変数
    registerParameter(TIME_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    registerParameter(INPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);

    // 従属変数の変数名
    registerParameter(OUTPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    registerParameter(STATE_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);

    // The initial state is parsed as a real matrix; its row count is checked against the state
    // size in updateSystem.
    registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
    registerParameter(HAS_DIRECT_FEEDTHROUGH, ParameterPatterns.BOOLEAN, EditorType.COMBO);
    registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
    // Each code section validates with the pattern its own key supplies and uses a multi-line
    // editor.
    registerParameter(PARAMETERS, PARAMETERS.getPattern(), EditorType.MM_MULTI);
    registerParameter(UPDATE_FUNCTION, UPDATE_FUNCTION.getPattern(), EditorType.MM_MULTI);
    registerParameter(STATE_EQUATION_FUNCTION, STATE_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);
    registerParameter(OUTPUT_EQUATION_FUNCTION, OUTPUT_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);
    registerParameter(UTILITY_FUNCTIONS, UTILITY_FUNCTIONS.getPattern(), EditorType.MM_MULTI);
    registerParameter(INITIALIZE_FUNCTION, INITIALIZE_FUNCTION.getPattern(), EditorType.MM_MULTI);
  }

  @Override
  protected void setDefaultParameter() {
    // The defaults form a one-state example: with x_next = -0.5*x + u, x(0)=0 and u=1, the state
    // runs 0, 1, 0.5, 0.75, and y equals x.
    ParameterElements.setParameterExpression(this, INPUT_SIZE, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, OUTPUT_SIZE, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, STATE_SIZE, "1"); //$NON-NLS-1$

    ParameterElements.setParameterExpression(this, TIME_VARIABLE, "k"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INPUT_VARIABLE, "u"); //$NON-NLS-1$

    ParameterElements.setParameterExpression(this, OUTPUT_VARIABLE, "y"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, STATE_VARIABLE, "x"); //$NON-NLS-1$

    // A single-element initial state whose row count of one matches the default STATE_SIZE, so the
    // size check in updateSystem passes.
    ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, HAS_DIRECT_FEEDTHROUGH, "true"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, PARAMETERS, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, ""); //$NON-NLS-1$
    // The text must assign the state name plus "_next", because the generated stateEquation
    // declares and returns that variable.
    ParameterElements.setParameterExpression(this, STATE_EQUATION_FUNCTION, "x_next = -0.5*x + u;"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, OUTPUT_EQUATION_FUNCTION, "y = x;"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, ""); //$NON-NLS-1$
  }

  @Override
  protected void setParameterLayout() {
    // All parameters sit in one tab folder. The basic tab holds a sizes group, a variables group
    // and the three scalar settings, and each code section gets its own tab titled with the
    // parameter's display name.
    TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();

    // The groups created below are nested inside this basic tab.
    IParameterSeparator basicTabSeparator = new TabItemSeparator(Messages.getString("BLMatxDiscreteDynamicSystem.4"), mainTabFolderSeparator); //$NON-NLS-1$
    IParameterSeparator sizeGroupSeparator = new GroupSeparator(Messages.getString("BLMatxDiscreteDynamicSystem.5"), basicTabSeparator); //$NON-NLS-1$
    setSeparator(INPUT_SIZE, sizeGroupSeparator);
    setSeparator(OUTPUT_SIZE, sizeGroupSeparator);
    setSeparator(STATE_SIZE, sizeGroupSeparator);

    IParameterSeparator variableGroupSeparator = new GroupSeparator(Messages.getString("BLMatxDiscreteDynamicSystem.6"), basicTabSeparator); //$NON-NLS-1$
    setSeparator(TIME_VARIABLE, variableGroupSeparator);
    setSeparator(INPUT_VARIABLE, variableGroupSeparator);
    setSeparator(OUTPUT_VARIABLE, variableGroupSeparator);
    setSeparator(STATE_VARIABLE, variableGroupSeparator);

    setSeparator(INITIAL_STATE, basicTabSeparator);
    setSeparator(HAS_DIRECT_FEEDTHROUGH, basicTabSeparator);
    setSeparator(SAMPLING_INTERVAL, basicTabSeparator);

    IParameterSeparator parametersTabSeparator = new TabItemSeparator(ParameterUtil.getName(PARAMETERS), mainTabFolderSeparator);
    setSeparator(PARAMETERS, parametersTabSeparator);

    IParameterSeparator updateTabSeparator = new TabItemSeparator(ParameterUtil.getName(UPDATE_FUNCTION), mainTabFolderSeparator);
    setSeparator(UPDATE_FUNCTION, updateTabSeparator);

    IParameterSeparator stateEquationTabSeparator = new TabItemSeparator(ParameterUtil.getName(STATE_EQUATION_FUNCTION), mainTabFolderSeparator);
    setSeparator(STATE_EQUATION_FUNCTION, stateEquationTabSeparator);

    IParameterSeparator outputEquationTabSeparator = new TabItemSeparator(ParameterUtil.getName(OUTPUT_EQUATION_FUNCTION), mainTabFolderSeparator);
    setSeparator(OUTPUT_EQUATION_FUNCTION, outputEquationTabSeparator);

    IParameterSeparator utilityTabSeparator = new TabItemSeparator(ParameterUtil.getName(UTILITY_FUNCTIONS), mainTabFolderSeparator);
    setSeparator(UTILITY_FUNCTIONS, utilityTabSeparator);

    IParameterSeparator initializeTabSeparator = new TabItemSeparator(ParameterUtil.getName(INITIALIZE_FUNCTION), mainTabFolderSeparator);
    setSeparator(INITIALIZE_FUNCTION, initializeTabSeparator);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateSystem() throws InvalidElementStateException {
    // STATE_EQUATIONが定義されているかチェック
    String stateEquation = ((String) ParameterElements.getParameterValue(this, STATE_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
    // Whitespace was stripped first, so a section made only of spaces or newlines also counts as
    // empty and is rejected before anything is compiled.
    if (stateEquation.equals("")) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxDiscreteDynamicSystem.0")); //$NON-NLS-1$
    }

    // The raw STATE_VARIABLE text plus "_next", e.g. "x_next", must be defined in the stripped
    // equation text; otherwise the generated return statement would refer to an unassigned
    // variable.
    if (!this.helper.containsParameterDefinition(stateEquation, ParameterElements.getParameterExpression(this, STATE_VARIABLE) + "_next")) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxDiscreteDynamicSystem.1")); //$NON-NLS-1$
    }

    // OUTPUT_EQUATIONが定義されているかチェック
    String outputEquation = ((String) ParameterElements.getParameterValue(this, OUTPUT_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
    if (outputEquation.equals("")) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxDiscreteDynamicSystem.2")); //$NON-NLS-1$
    }

    // Likewise, the output section must define the output variable that the generated
    // outputEquation returns.
    if (!this.helper.containsParameterDefinition(outputEquation, ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE))) {
      throw new InvalidElementStateException(Messages.getString("BLMatxDiscreteDynamicSystem.3")); //$NON-NLS-1$
    }

    // 値を取り出す
    int inputSize = (Integer) ParameterElements.getParameterValue(this, INPUT_SIZE);
    // These unboxing casts rely on the patterns registered in initialize: INTEGER, REAL_MATRIX,
    // BOOLEAN and DOUBLE.
    int outputSize = (Integer) ParameterElements.getParameterValue(this, OUTPUT_SIZE);
    int stateSize = (Integer) ParameterElements.getParameterValue(this, STATE_SIZE);
    DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
    boolean hasDirectFeedthrough = (Boolean) ParameterElements.getParameterValue(this, HAS_DIRECT_FEEDTHROUGH);
    double samplingInterval = (Double) ParameterElements.getParameterValue(this, SAMPLING_INTERVAL);

    // 不正なパラメーターが存在しないかチェック
    if (stateSize != initialState.getRowSize()) {
      // For example, a STATE_SIZE of 2 with the default one-row initial state is rejected here,
      // before the system is touched.
      throw new InvalidElementStateException(Messages.getString("BLMaTXDiscreteDynamicSystem.2")); //$NON-NLS-1$
    }

    // Set outside the try, so it takes effect even when compilation or the trial check below
    // fails.
    this.system.setDirectFeedthrough(hasDirectFeedthrough);

    try {
      // Compilation comes first; the values are then stored in the system's named parameters and
      // update is called, so the trial evaluation sees the new settings.
      this.helper.updateFunctions();
      this.system.setParameterValue("inputSize", inputSize); //$NON-NLS-1$
      this.system.setParameterValue("outputSize", outputSize); //$NON-NLS-1$
      this.system.setParameterValue("stateSize", stateSize); //$NON-NLS-1$
      this.system.setParameterValue("initialState", initialState.clone()); //$NON-NLS-1$
      this.system.setParameterValue("samplingInterval", samplingInterval); //$NON-NLS-1$
      this.system.update();

      // 方程式からエラーが出ないかチェック
      checkEquation(inputSize, outputSize, stateSize);

      // Reached only if checkEquation passed, so a failing equation leaves the previously
      // committed sizes, initial state and interval in place.
      this.system.setInputSize(inputSize);
      this.system.setOutputSize(outputSize);
      this.system.setStateSize(stateSize);
      this.system.setInitialState(initialState);
      this.system.setSamplingInterval(samplingInterval);
      // On success, any error left over from an earlier failed attempt is cleared.
      this.helper.clearError();
    } catch (Throwable e) {
      // Every failure inside the try, including the size mismatches from checkEquation, is
      // reported through the helper and not thrown. Only the checks before the try leave
      // updateSystem by exception.
      this.helper.showError(e);
    }
  }

  /**
   * 状態方程式、出力方程式をsolverを通して評価してみて、 エラーが出ないかチェックします。
   * @param inputSize 入力サイズ
   * @param outputSize 出力サイズ
   * @param stateSize 状態サイズ
   * @throws InvalidElementStateException エラーが発生した場合
   */
  private void checkEquation(final int inputSize, final int outputSize, final int stateSize) throws InvalidElementStateException {
    // Test arguments are column matrices with inputSize and stateSize rows, evaluated at time 0.
    DoubleMatrix u0 = new DoubleMatrix(inputSize, 1);
    DoubleMatrix x0 = new DoubleMatrix(stateSize, 1);

    try {
      // The trial flag is raised only around each single equation call.
      EquationSolver.setTrial(true);
      DoubleMatrix x = this.system.stateEquation(0, x0, u0);
      EquationSolver.setTrial(false);
      // The returned state must have stateSize rows; an equation giving a 1-row result while
      // stateSize is 2 is rejected.
      if (x.getRowSize() != stateSize) {
        throw new InvalidElementStateException(Messages.getString("BLMaTXDiscreteDynamicSystem.3")); //$NON-NLS-1$
      }

      EquationSolver.setTrial(true);
      DoubleMatrix y = this.system.outputEquation(0, x0, u0);
      EquationSolver.setTrial(false);
      // The output row count is checked against outputSize in the same way.
      if (y.getRowSize() != outputSize) {
        throw new InvalidElementStateException(Messages.getString("BLMaTXDiscreteDynamicSystem.4")); //$NON-NLS-1$
      }
    } catch (SolverStopException e) {
      // When the solver exception carries a cause, that cause is wrapped instead, so the reported
      // error is the underlying one.
      Throwable cause = e.getCause();
      if (cause == null) {
        throw new InvalidElementStateException(e);
      }
      throw new InvalidElementStateException(cause);
    }

  }

  @Override
  public void setSystemEquation(final Class<?> klass) throws NoSuchMethodException {
    // The signature (int, Matrix, Matrix) matches the generated MaTX functions, whose first
    // argument is declared Integer and the other two Matrix. getDeclaredMethod throws
    // NoSuchMethodException if a compiled class lacks either method.
    Class<?>[] param = new Class[] {int.class, Matrix.class, Matrix.class};
    this.system.setStateFunction(klass.getDeclaredMethod("stateEquation", param)); //$NON-NLS-1$
    this.system.setOutputFunction(klass.getDeclaredMethod("outputEquation", param)); //$NON-NLS-1$
  }

  @Override
  public void createSystemParameterCode(final PrintWriter mmOut) {
    // Declares the system-level variables stateSize, samplingInterval and initialState as MaTX
    // declarations.
    mmOut.println("Integer stateSize;"); //$NON-NLS-1$
    mmOut.println("Real samplingInterval;"); //$NON-NLS-1$
    mmOut.println("Matrix initialState;"); //$NON-NLS-1$
  }

  @Override
  public void createUtilityFunctionsCode(final PrintWriter mmOut) {
    // 共通関数を出力する
    mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
  }

  @Override
  public void createSystemEquationCode(final PrintWriter mmOut) {
    // The user's raw variable names are inserted into the generated signatures. With the defaults
    // this gives "Func Matrix stateEquation(k, x, u)", a "Matrix x_next;" declaration, the user
    // text and "return x_next;".
    String t = ParameterElements.getParameterExpression(this, TIME_VARIABLE);
    String x = ParameterElements.getParameterExpression(this, STATE_VARIABLE);
    String u = ParameterElements.getParameterExpression(this, INPUT_VARIABLE);
    String y = ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE);

    mmOut.println("Func Matrix stateEquation(" + t + ", " + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$ //$NON-NLS-4$
    mmOut.println("  Integer " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("{"); //$NON-NLS-1$
    // The block declares the next-state variable itself, so the user text only needs to assign it.
    mmOut.println("  Matrix " + x + "_next;"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println(ParameterElements.getParameterExpression(this, STATE_EQUATION_FUNCTION));
    mmOut.println("  return " + x + "_next;"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("}"); //$NON-NLS-1$
    mmOut.println(""); //$NON-NLS-1$

    // The output function has the same argument list and returns the user-named output variable,
    // e.g. "return y;".
    mmOut.println("Func Matrix outputEquation(" + t + ", " + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$ //$NON-NLS-4$
    mmOut.println("  Integer " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("{"); //$NON-NLS-1$
    mmOut.println("  Matrix " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println(ParameterElements.getParameterExpression(this, OUTPUT_EQUATION_FUNCTION));
    mmOut.println("  return " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("}"); //$NON-NLS-1$
  }

  @Override
  public Object getSystemParameterValue(final String name) throws NoSuchParameterException {
    return this.system.getParameterValue(name);
  }

  @Override
  public Set<String> getAllVariableNames() {
    // Checked before any names are collected.
    this.helper.assertSystemCompiled();

    try {
      Set<String> javaParameters = this.system.getParameterNames();
      Set<String> blockParameters = super.getVariableNames();

      // The union of the compiled system's parameter names and the block's own variable names; the
      // HashSet drops any name found in both.
      Set<String> parameters = new HashSet<String>();
      parameters.addAll(javaParameters);
      parameters.addAll(blockParameters);
      return parameters;
    } catch (NoSuchParameterException e) {
      // The checked exception is rethrown unchecked because this method declares none.
      throw new RuntimeException(e);
    }
  }

  @Override
  public String getParameterQualifiedName(final String name) {
    // Qualifies a name with the compiled system class name, giving "<class name>.x" for "x".
    return this.system.getSystemClass().getName() + "." + name; //$NON-NLS-1$
  }

  @Override
  public String getMatxCode() throws NoSuchParameterException {
    return this.helper.getMatxCode();
  }

  @Override
  public String getMatxFileName() {
    // The MaTX source file is named after the helper's system class with the .mm extension.
    return this.helper.getSystemClassName() + ".mm"; //$NON-NLS-1$
  }

  @Override
  public String getRawMatxCode() {
    return this.helper.getRawMatxCode();
  }
}
