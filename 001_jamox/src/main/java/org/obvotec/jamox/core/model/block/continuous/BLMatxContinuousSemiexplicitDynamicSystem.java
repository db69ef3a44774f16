/*
 * Lets a user define a continuous semi-explicit differential-algebraic system in MaTX code, edited
 * through block parameters. The block registers parameters for sizes, variable names, initial
 * state, direct feedthrough and code fragments, and lays them out in tabs. updateSystem checks
 * those parameters, regenerates the MaTX code, and pushes sizes, initial state and matrix M into
 * one DoubleUserDefinedContinuousExplicitDynamicSystem. That system is shared with the
 * DoubleSystemBuilder and the UserDefinedMatxBlockHelper. createSystemEquationCode writes the MaTX
 * functions stateEquation, outputEquation, matrixM and jacobianMatrix. setSystemEquation binds the
 * Java methods of those names from a given class into the system by reflection.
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
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousExplicitDynamicSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * MaTXで定義されたセミ陽的な微分代数方程式を表すブロックのデフォルト実装です。
 */
public class BLMatxContinuousSemiexplicitDynamicSystem extends SISOBlock implements UserDefinedMatxBlock {

  /**
   * Short aliases for the ParameterKey constants this block registers, lays out and reads.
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
  private static final ParameterKey ALGEBRAIC_EQUATION_FUNCTION = ParameterKey.ALGEBRAIC_EQUATION_FUNCTION;
  private static final ParameterKey OUTPUT_EQUATION_FUNCTION = ParameterKey.OUTPUT_EQUATION_FUNCTION;
  private static final ParameterKey UTILITY_FUNCTIONS = ParameterKey.UTILITY_FUNCTIONS;
  private static final ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;
  private static final ParameterKey MMFILE_CODE = ParameterKey.MMFILE_CODE;
  private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
  private static final ParameterKey HAS_DIRECT_FEEDTHROUGH = ParameterKey.HAS_DIRECT_FEEDTHROUGH;

  /**
   * Model that is simulated; the same instance is wrapped by the DoubleSystemBuilder and handed to
   * the helper, so changes here are seen by both.
   */
  private DoubleUserDefinedContinuousExplicitDynamicSystem system;
  /**
   * Handles MaTX code generation, function updates and error display for this block and its
   * system.
   */
  private UserDefinedMatxBlockHelper helper;

  /**
   * Creates a block of the MaTX continuous semi-explicit system.
   */
  public BLMatxContinuousSemiexplicitDynamicSystem() {
    this.setHintsOfBlock(Messages.getString("BLMatxContinuousSemiexplicitDAE.8")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$
    // The system starts as a one-input, one-output, one-state system so it has valid sizes before
    // any parameters are applied.
    this.system = new DoubleUserDefinedContinuousExplicitDynamicSystem();
    this.system.setInputSize(1);
    this.system.setOutputSize(1);
    this.system.setStateSize(1);
    this.setControlSystem(new DoubleSystemBuilder(this.system));
    // Created last because it needs both this block and the already configured system.
    this.helper = new UserDefinedMatxBlockHelper(this, this.system);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initialize() {
    // The base class registers its own parameters before this block adds its own.
    super.initialize();

    // the followings are the parameters of the system at the root tab.
    registerParameter(INPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE); // 入力信号のサイズ
    registerParameter(OUTPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE); // 出力信号のサイズ
    registerParameter(STATE_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE); // 状態のサイズ

    registerParameter(TIME_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX); // 時刻を表す変数
    registerParameter(INPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX); // 入力信号を表す変数
    registerParameter(OUTPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX); // 出力信号を表す変数
    registerParameter(STATE_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX); // 状態を表す変数

    // Its row count must equal STATE_SIZE, which updateSystem checks.
    registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);// 初期状態
    registerParameter(HAS_DIRECT_FEEDTHROUGH, ParameterPatterns.BOOLEAN, EditorType.COMBO);// 直達があるかどうか

    registerParameter(PARAMETERS, PARAMETERS.getPattern(), EditorType.MM_MULTI);// システムパラメータ

    // 実行前に実行される関数(コード)
    registerParameter(UPDATE_FUNCTION, UPDATE_FUNCTION.getPattern(), EditorType.MM_MULTI);
    // 状態方程式の定義部
    registerParameter(STATE_EQUATION_FUNCTION, STATE_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);
    // 代数方程式の定義部
    registerParameter(ALGEBRAIC_EQUATION_FUNCTION, ALGEBRAIC_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);
    // 出力方程式の定義部
    registerParameter(OUTPUT_EQUATION_FUNCTION, OUTPUT_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);

    // ユーティリティ関数などに使用する変数
    registerParameter(UTILITY_FUNCTIONS, UTILITY_FUNCTIONS.getPattern(), EditorType.MM_MULTI);
    // 初期化コード
    registerParameter(INITIALIZE_FUNCTION, INITIALIZE_FUNCTION.getPattern(), EditorType.MM_MULTI);
    // Holds the generated MaTX code; updateSystem overwrites it with getMatxCode, so edits to it
    // are not kept.
    registerParameter(MMFILE_CODE, MMFILE_CODE.getPattern(), EditorType.MM_MULTI);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setDefaultParameter() {
    // Defaults describe a one-state system using the names t, u, y and x set below.
    ParameterElements.setParameterExpression(this, INPUT_SIZE, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, OUTPUT_SIZE, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, STATE_SIZE, "1"); //$NON-NLS-1$

    ParameterElements.setParameterExpression(this, TIME_VARIABLE, "t"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INPUT_VARIABLE, "u"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, OUTPUT_VARIABLE, "y"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, STATE_VARIABLE, "x"); //$NON-NLS-1$

    // A single-row value, so its row count of 1 matches the default STATE_SIZE of 1.
    ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, HAS_DIRECT_FEEDTHROUGH, "true"); //$NON-NLS-1$

    ParameterElements.setParameterExpression(this, PARAMETERS, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, ""); //$NON-NLS-1$
    // The state code must assign "d" followed by the state variable name, here dx, because that is
    // the local the generated stateEquation declares and returns. With stateSize 1 and a one-row
    // dx, the default G = [0] is not appended.
    ParameterElements.setParameterExpression(this, STATE_EQUATION_FUNCTION, "dx = x;"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, ALGEBRAIC_EQUATION_FUNCTION, "G = [0];"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, OUTPUT_EQUATION_FUNCTION, "y = x;"); //$NON-NLS-1$

    ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, MMFILE_CODE, ""); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setParameterLayout() {
    // One tab folder: a Basic tab holding the size group, the symbol group, the initial state and
    // the feedthrough flag, and then one tab for each code parameter, titled by
    // ParameterUtil.getName.
    final TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();
    final IParameterSeparator basicTabSeparator = new TabItemSeparator(Messages.getString("BLMatxContinuousSemiexplicitDAE.2"), mainTabFolderSeparator); //$NON-NLS-1$ 

    // Basic
    // Size
    final IParameterSeparator sizeGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousSemiexplicitDAE.3"), basicTabSeparator); //$NON-NLS-1$
    setSeparator(INPUT_SIZE, sizeGroupSeparator);
    setSeparator(OUTPUT_SIZE, sizeGroupSeparator);
    setSeparator(STATE_SIZE, sizeGroupSeparator);

    // Symbols
    final IParameterSeparator variableGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousSemiexplicitDAE.4"), basicTabSeparator); //$NON-NLS-1$
    setSeparator(TIME_VARIABLE, variableGroupSeparator);
    setSeparator(INPUT_VARIABLE, variableGroupSeparator);
    setSeparator(OUTPUT_VARIABLE, variableGroupSeparator);
    setSeparator(STATE_VARIABLE, variableGroupSeparator);

    setSeparator(INITIAL_STATE, basicTabSeparator);
    setSeparator(HAS_DIRECT_FEEDTHROUGH, basicTabSeparator);

    // Parameters
    final IParameterSeparator parametersTabSeparator = new TabItemSeparator(ParameterUtil.getName(PARAMETERS), mainTabFolderSeparator);
    setSeparator(PARAMETERS, parametersTabSeparator);

    // Update
    final IParameterSeparator updateTabSeparator = new TabItemSeparator(ParameterUtil.getName(UPDATE_FUNCTION), mainTabFolderSeparator);
    setSeparator(UPDATE_FUNCTION, updateTabSeparator);

    // State
    final IParameterSeparator stateEquationTabSeparator = new TabItemSeparator(ParameterUtil.getName(STATE_EQUATION_FUNCTION), mainTabFolderSeparator);
    setSeparator(STATE_EQUATION_FUNCTION, stateEquationTabSeparator);

    // Algebraic
    final IParameterSeparator algebraicEquationTabSeparator = new TabItemSeparator(ParameterUtil.getName(ALGEBRAIC_EQUATION_FUNCTION), mainTabFolderSeparator);
    setSeparator(ALGEBRAIC_EQUATION_FUNCTION, algebraicEquationTabSeparator);

    // Output
    final IParameterSeparator outputEquationTabSeparator = new TabItemSeparator(ParameterUtil.getName(OUTPUT_EQUATION_FUNCTION), mainTabFolderSeparator);
    setSeparator(OUTPUT_EQUATION_FUNCTION, outputEquationTabSeparator);

    // Utility
    final IParameterSeparator utilityTabSeparator = new TabItemSeparator(ParameterUtil.getName(UTILITY_FUNCTIONS), mainTabFolderSeparator);
    setSeparator(UTILITY_FUNCTIONS, utilityTabSeparator);

    // Initialize
    final IParameterSeparator initializeTabSeparator = new TabItemSeparator(ParameterUtil.getName(INITIALIZE_FUNCTION), mainTabFolderSeparator);
    setSeparator(INITIALIZE_FUNCTION, initializeTabSeparator);

    // MMFile
    final IParameterSeparator mmfileCodeTabSeparator = new TabItemSeparator(ParameterUtil.getName(MMFILE_CODE), mainTabFolderSeparator);
    setSeparator(MMFILE_CODE, mmfileCodeTabSeparator);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateSystem() throws InvalidElementStateException {
    // The stored MaTX code is refreshed first, so it follows the current parameters even when the
    // checks below reject them.
    try {
      // update MaTX equation.
      ParameterElements.setParameterExpression(this, MMFILE_CODE, this.getMatxCode());
    } catch (final NoSuchParameterException e) {
      // ここで例外は発生しないはず.
      throw new RuntimeException(e);
    }

    // All whitespace is stripped, so code made only of blanks counts as empty and the definition
    // check sees compact text such as "dx=x;".
    final String stateEquation = ((String) ParameterElements.getParameterValue(this, STATE_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
    if (stateEquation.equals("")) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSemiexplicitDAE.0")); //$NON-NLS-1$
    }
    // Requires an assignment to "d" plus the state variable name, for example dx when the state
    // variable is x.
    if (!this.helper.containsParameterDefinition(stateEquation, "d" + ParameterElements.getParameterExpression(this, STATE_VARIABLE))) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSemiexplicitDAE.0")); //$NON-NLS-1$
    }

    final String algebraicEquation = ((String) ParameterElements.getParameterValue(this, ALGEBRAIC_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
    // The algebraic code is only checked for being non-empty, not for defining G.
    if (algebraicEquation.equals("")) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSemiexplicitDAE.9")); //$NON-NLS-1$
    }

    final String outputEquation = ((String) ParameterElements.getParameterValue(this, OUTPUT_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
    if (outputEquation.equals("")) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSemiexplicitDAE.1")); //$NON-NLS-1$
    }

    // The output code must define the output variable, which the generated outputEquation returns.
    if (!this.helper.containsParameterDefinition(outputEquation, ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE))) {
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSemiexplicitDAE.1")); //$NON-NLS-1$
    }

    // These casts rely on the values having been parsed by the patterns registered in initialize.
    final int inputSize = (Integer) ParameterElements.getParameterValue(this, INPUT_SIZE);
    final int outputSize = (Integer) ParameterElements.getParameterValue(this, OUTPUT_SIZE);
    final int stateSize = (Integer) ParameterElements.getParameterValue(this, STATE_SIZE);
    final DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
    final boolean hasDirectFeedthrough = (Boolean) ParameterElements.getParameterValue(this, HAS_DIRECT_FEEDTHROUGH);

    // Only rows are compared: with stateSize 3, a 3-row initial state passes, and a 2-row one
    // raises an error.
    if (stateSize != initialState.getRowSize()) {
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSemiexplicitDAE.5")); //$NON-NLS-1$
    }

    // Set before the functions are updated, because createSystemEquationCode and setSystemEquation
    // both choose the outputEquation signature from this flag.
    this.system.setDirectFeedthrough(hasDirectFeedthrough);

    // From here on, any Throwable, including InvalidElementStateException from checkEquation, goes
    // to helper.showError instead of leaving this method. Only the checks above are thrown to the
    // caller.
    try {
      // clean existing functions.
      this.helper.updateFunctions();

      // update the system parameters.
      this.system.setParameterValue("inputSize", inputSize); //$NON-NLS-1$
      // The names stateSize and initialState match MaTX globals declared by
      // createSystemParameterCode, which the generated stateEquation and matrixM read.
      this.system.setParameterValue("outputSize", outputSize); //$NON-NLS-1$
      this.system.setParameterValue("stateSize", stateSize); //$NON-NLS-1$
      this.system.setParameterValue("initialState", initialState.clone()); //$NON-NLS-1$

      // Applied after the parameter values are set and before checkEquation calls the functions.
      this.system.update();

      // Checking equation.
      this.checkEquation(inputSize, outputSize, stateSize);

      // Set the size.
      this.system.setInputSize(inputSize);
      this.system.setOutputSize(outputSize);
      this.system.setStateSize(stateSize);

      // Set the initial state.
      this.system.setInitialState(initialState);

      try {
        // M is computed once and stored. The generated matrixM reads algebraicSize, which
        // stateEquation assigns when dx has fewer rows than stateSize. That is why this comes
        // after checkEquation has evaluated stateEquation.
        this.system.setMatrixM(this.system.matrixM());
      } catch (final SolverStopException e) {
        // ここで例外は発生しないはずなので全て実行時例外とする
        throw new RuntimeException(e);
      }

      // Reached only when every step above succeeded.
      this.helper.clearError();
    } catch (final Throwable t) {
      this.helper.showError(t);
    }
  }

  /**
   * Evaluates stateEquation and outputEquation once at time 0, on a new stateSize×1 state and
   * inputSize×1 input, and checks their row counts. Example: stateSize 3, a 2-row dx and a 1-row G
   * give a 3-row result and pass; a 2-row G gives 4 rows and fails.
   */
  private void checkEquation(int inputSize, int outputSize, int stateSize) throws InvalidElementStateException {
    final DoubleMatrix u0 = new DoubleMatrix(inputSize, 1);
    final DoubleMatrix x0 = new DoubleMatrix(stateSize, 1);

    try {
      // Trial mode is turned on only around each single function call.
      EquationSolver.setTrial(true);

      final DoubleMatrix dx = this.system.stateEquation(0.0, x0, u0);
      EquationSolver.setTrial(false);
      if (dx.getRowSize() != stateSize) {
        throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSemiexplicitDAE.6")); //$NON-NLS-1$
      }

      EquationSolver.setTrial(true);

      DoubleMatrix y;
      // Calls the overload that matches the signature generated for the current feedthrough flag.
      if (this.system.hasDirectFeedthrough()) {
        y = this.system.outputEquation(0, x0, u0);
      } else {
        y = this.system.outputEquation(0, x0);
      }
      EquationSolver.setTrial(false);

      if (y.getRowSize() != outputSize) {
        throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSemiexplicitDAE.7")); //$NON-NLS-1$
      }
    } catch (final SolverStopException e) {
      // The underlying cause is passed on when present, so the user sees the error raised inside
      // the MaTX code rather than the solver stop.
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
  public void setSystemEquation(Class<?> c) throws NoSuchMethodException {
    // Looks up methods by exact name and parameter types, which must match the generated MaTX
    // functions. getDeclaredMethod throws NoSuchMethodException when one is absent.
    final Method matrixMFunction = c.getDeclaredMethod("matrixM"); //$NON-NLS-1$
    this.system.setMatrixMFunction(matrixMFunction);
    final Method jacobianMatrixFunction = c.getDeclaredMethod("jacobianMatrix", double.class, Matrix.class, Matrix.class); //$NON-NLS-1$
    this.system.setJacobianMatrixFunction(jacobianMatrixFunction);
    final Method stateFunction = c.getDeclaredMethod("stateEquation", double.class, Matrix.class, Matrix.class); //$NON-NLS-1$
    this.system.setStateFunction(stateFunction);
    Method outputFunction;
    // Must agree with the flag that was in effect when the class was generated, or the lookup
    // below finds no method.
    if (this.system.hasDirectFeedthrough()) {
      outputFunction = c.getDeclaredMethod("outputEquation", double.class, Matrix.class, Matrix.class); //$NON-NLS-1$
    } else {
      outputFunction = c.getDeclaredMethod("outputEquation", double.class, Matrix.class); //$NON-NLS-1$
    }
    this.system.setOutputFunction(outputFunction);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemParameterCode(PrintWriter mmOut) {
    // 状態のサイズ
    mmOut.println("Integer stateSize;");//$NON-NLS-1$
    // 初期状態
    mmOut.println("Matrix initialState;"); //$NON-NLS-1$
    // 代数方程式の数
    mmOut.println("Integer algebraicSize;"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createUtilityFunctionsCode(PrintWriter mmOut) {
    // The utility code is copied verbatim into the MaTX source.
    mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemEquationCode(PrintWriter mmOut) {
    // These user-chosen names are spliced directly into the generated signatures and declarations.
    final String t = ParameterElements.getParameterExpression(this, TIME_VARIABLE);
    final String x = ParameterElements.getParameterExpression(this, STATE_VARIABLE);
    final String u = ParameterElements.getParameterExpression(this, INPUT_VARIABLE);
    final String y = ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE);

    // State eqution
    mmOut.println("Func Matrix stateEquation(" + t + ", " + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    mmOut.println("  Real " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("{"); //$NON-NLS-1$
    // Declares the locals that the user's state and algebraic code are expected to assign.
    mmOut.println("  Matrix d" + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix G;"); //$NON-NLS-1$
    mmOut.println(ParameterElements.getParameterExpression(this, STATE_EQUATION_FUNCTION));
    mmOut.println(ParameterElements.getParameterExpression(this, ALGEBRAIC_EQUATION_FUNCTION));
    // When dx already has stateSize rows, the system is a pure ODE and G is ignored.
    mmOut.println("  if(Rows(d" + x + ") == stateSize){");
    mmOut.println("    return d" + x + ";");
    mmOut.println("  }");

    // append the algebraic equations below the differential ones
    mmOut.println("  algebraicSize = stateSize - Rows(d" + x + ");");
    // Stacks G below dx. Example: stateSize 3 with a 2-row dx gives algebraicSize 1 and a 3-row
    // result.
    mmOut.println("  d" + x + "=[[d" + x + "][G]];");
    mmOut.println("  return d" + x + ";");
    mmOut.println("}");
    mmOut.println(""); //$NON-NLS-1$

    // Output equation
    if (this.system.hasDirectFeedthrough()) {
      // Without direct feedthrough, the input is left out of the signature.
      mmOut.println("Func Matrix outputEquation(" + t + ", " + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    } else {
      mmOut.println("Func Matrix outputEquation(" + t + ", " + x + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    mmOut.println("  Real " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    // u is declared only when it appears in the signature above.
    if (this.system.hasDirectFeedthrough()) {
      mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    mmOut.println("{"); //$NON-NLS-1$
    mmOut.println("  Matrix " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println(ParameterElements.getParameterExpression(this, OUTPUT_EQUATION_FUNCTION));
    mmOut.println("  return " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("}"); //$NON-NLS-1$
    mmOut.println(""); //$NON-NLS-1$

    // Matrix M
    mmOut.println("Func Matrix matrixM()");
    mmOut.println("{");
    mmOut.println("  Matrix M;");
    mmOut.println("  Integer len;");

    mmOut.println("  if(algebraicSize == 0){");
    mmOut.println("    M = I(stateSize);");
    mmOut.println("    return M;");
    mmOut.println("  }");
    mmOut.println("  len = stateSize - algebraicSize;");
    mmOut.println("  M = Z(stateSize);");
    mmOut.println("  M(1:len,1:len) = I(len);");
    mmOut.println("  return M;");
    mmOut.println("}");
    mmOut.println("");

    // jacobianMatrix
    mmOut.println("Func Matrix jacobianMatrix(" + t + ", " + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    mmOut.println("  Real " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("{"); //$NON-NLS-1$
    mmOut.println("  Matrix J;"); //$NON-NLS-1$
    mmOut.println("  J = I(stateSize);");
    mmOut.println("  return J;"); //$NON-NLS-1$
    mmOut.println("}"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getSystemParameterValue(String name) throws NoSuchParameterException {
    // Reads the value straight from the system.
    return this.system.getParameterValue(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Set<String> getAllVariableNames() {
    // Requires a compiled system before the parameter names are read from it.
    this.helper.assertSystemCompiled();

    try {
      final Set<String> javaParameters = this.system.getParameterNames();

      final Set<String> blockParameters = super.getVariableNames();

      // Merged into a set, so a name present in both sources appears once.
      final Set<String> parameters = new HashSet<String>();
      parameters.addAll(javaParameters);
      parameters.addAll(blockParameters);

      return parameters;
    } catch (final NoSuchParameterException e) {
      // ここで例外は発生しないはずなので全て実行時例外とする
      throw new RuntimeException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getParameterQualifiedName(String name) {
    // Joins the system class name, a dot and the given name.
    return this.system.getSystemClass().getName() + "." + name;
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
    // Uses the helper's system class name with the extension ".mm".
    return this.helper.getSystemClassName() + ".mm";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getRawMatxCode() {
    return this.helper.getRawMatxCode();
  }
}
