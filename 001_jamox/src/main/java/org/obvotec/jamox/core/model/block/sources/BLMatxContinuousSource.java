/*
 * Defines a source block whose output y = f(t) is written by the user as MaTX code held in block
 * parameters. setDefaultParameter fills in the defaults and also creates the
 * DoubleUserDefinedContinuousSource, its builder and the UserDefinedMatxBlockHelper; the other
 * methods dereference these objects. updateSystem checks the output-equation text and has the
 * helper update the functions. It then sets the sizes and evaluates the output once at t = 0 to
 * check the row count. The create*Code methods write MaTX text to a PrintWriter, including a
 * function outputEquation of the time variable. setSystemEquation binds a Java method
 * outputEquation(double) from a given class to the system.
 */
package org.obvotec.jamox.core.model.block.sources;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SOBlock;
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
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.source.DoubleUserDefinedContinuousSource;

/**
 * 連続時間系のユーザ定義ソースを定義するブロック．
 */
public class BLMatxContinuousSource extends SOBlock implements UserDefinedMatxBlock {

  /** 出力ベクトルのサイズを表すキー */
  private static final ParameterKey OUTPUT_SIZE = ParameterKey.OUTPUT_SIZE;

  /** 時間変数を表すキー */
  private static final ParameterKey TIME_VARIABLE = ParameterKey.TIME_VARIABLE;

  /** 出力変数を表すキー */
  private static final ParameterKey OUTPUT_VARIABLE = ParameterKey.OUTPUT_VARIABLE;

  /** パラメータを表すキー */
  private static final ParameterKey PARAMETERS = ParameterKey.PARAMETERS;

  /** 状態更新関数を表すキー */
  private static final ParameterKey UPDATE_FUNCTION = ParameterKey.UPDATE_FUNCTION;

  /** 出力関数を表すキー */
  private static final ParameterKey OUTPUT_EQUATION_FUNCTION = ParameterKey.OUTPUT_EQUATION_FUNCTION;

  /** ユーティリティ関数を表すキー */
  private static final ParameterKey UTILITY_FUNCTIONS = ParameterKey.UTILITY_FUNCTIONS;

  /** 初期化関数を表すキー */
  private static final ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;

  /** このブロックで定義されているシステム */
  private DoubleUserDefinedContinuousSource system;

  /** ヘルパ */
  private UserDefinedMatxBlockHelper helper;

  /**
   * インスタンスを生成する．
   */
  public BLMatxContinuousSource() {
    // The system and helper fields stay null here and are only assigned in setDefaultParameter.
    this.setHintsOfBlock(Messages.getString("BLMaTXContinuousSource.0")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initialize() {
    super.initialize();

    // 基本
    this.registerParameter(OUTPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
    this.registerParameter(TIME_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    this.registerParameter(OUTPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);

    // パラメータ
    this.registerParameter(PARAMETERS, EditorType.MM_MULTI);

    // 状態更新関数
    this.registerParameter(UPDATE_FUNCTION, EditorType.MM_MULTI);

    // 出力関数
    this.registerParameter(OUTPUT_EQUATION_FUNCTION, EditorType.MM_MULTI);

    // ユーティリティ関数
    this.registerParameter(UTILITY_FUNCTIONS, EditorType.MM_MULTI);

    // 初期化関数
    this.registerParameter(INITIALIZE_FUNCTION, EditorType.MM_MULTI);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setDefaultParameter() {
    ParameterElements.setParameterExpression(this, OUTPUT_SIZE, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, TIME_VARIABLE, "t"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, OUTPUT_VARIABLE, "y"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, PARAMETERS, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, ""); //$NON-NLS-1$
    // The default equation outputs the time itself as a one-element matrix, which matches the
    // default output size of 1.
    ParameterElements.setParameterExpression(this, OUTPUT_EQUATION_FUNCTION, "y = [t];"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, ""); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, ""); //$NON-NLS-1$

    // This starting size matches the default OUTPUT_SIZE expression "1" set above.
    int outputSize = 1;
    this.system = new DoubleUserDefinedContinuousSource();
    this.system.setOutputSize(outputSize);
    this.setControlSystem(new DoubleSystemBuilder(this.system));

    // The helper is given the system, so it has to be built after the system is created.
    this.helper = new UserDefinedMatxBlockHelper(this, this.system);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setParameterLayout() {

    // Mainタブフォルダ
    TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();

    // Basicタブアイテム
    IParameterSeparator basicTabItemSeparator = new TabItemSeparator(Messages.getString("BLMatxContinuousSource.2"), mainTabFolderSeparator); //$NON-NLS-1$

    // 基本
    this.setSeparator(OUTPUT_SIZE, basicTabItemSeparator);
    this.setSeparator(TIME_VARIABLE, basicTabItemSeparator);
    this.setSeparator(OUTPUT_VARIABLE, basicTabItemSeparator);

    // パラメータ
    IParameterSeparator parametersTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(BLMatxContinuousSource.PARAMETERS), mainTabFolderSeparator);
    // Each multi-line code parameter gets its own tab, titled with the display name of its key.
    // Only the three basic settings share the "Basic" tab.
    this.setSeparator(PARAMETERS, parametersTabItemSeparator);

    // 状態更新関数
    IParameterSeparator updateTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(BLMatxContinuousSource.UPDATE_FUNCTION), mainTabFolderSeparator);
    this.setSeparator(UPDATE_FUNCTION, updateTabItemSeparator);

    // 出力関数
    IParameterSeparator outputTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(BLMatxContinuousSource.OUTPUT_EQUATION_FUNCTION),
      mainTabFolderSeparator);
    this.setSeparator(OUTPUT_EQUATION_FUNCTION, outputTabItemSeparator);

    // ユーティリティ関数
    IParameterSeparator utilityTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(BLMatxContinuousSource.UTILITY_FUNCTIONS), mainTabFolderSeparator);
    this.setSeparator(UTILITY_FUNCTIONS, utilityTabItemSeparator);

    // 初期化関数
    IParameterSeparator initializeTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(BLMatxContinuousSource.INITIALIZE_FUNCTION), mainTabFolderSeparator);
    this.setSeparator(INITIALIZE_FUNCTION, initializeTabItemSeparator);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateSystem() throws InvalidElementStateException {
    // All whitespace is removed, so an equation made only of spaces or newlines counts as empty.
    // The compacted text, for example "y=[t];" from "y = [t];", is also what the definition check
    // below examines.
    final String outputEquation = ParameterElements.getParameterExpression(this, OUTPUT_EQUATION_FUNCTION).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$

    // These two checks throw straight to the caller rather than going through helper.showError:
    // the equation must not be empty and must define the output variable.
    if (outputEquation.equals("")) { //$NON-NLS-1$
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSource.0")); //$NON-NLS-1$
    } else if (!this.helper.containsParameterDefinition(outputEquation, ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE))) {
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousSource.1")); //$NON-NLS-1$
    }

    // The cast relies on the INTEGER pattern registered for OUTPUT_SIZE.
    final int outputSize = (Integer) ParameterElements.getParameterValue(this, OUTPUT_SIZE);

    // From here on, any Throwable, including the size mismatch raised by checkEquation, is passed
    // to helper.showError instead of being thrown, and clearError is reached only when every step
    // succeeds.
    try {
      this.helper.updateFunctions();

      // A source takes no input, so the input size is fixed at 0.
      this.system.setParameterValue("inputSize", 0); //$NON-NLS-1$
      this.system.setParameterValue("outputSize", outputSize); //$NON-NLS-1$

      this.system.update();

      // 出力計算
      checkEquation(outputSize);
      // The output size is stored only after the trial evaluation matches it, so a mismatch leaves
      // the previous size in place.
      this.system.setOutputSize(outputSize);

      this.helper.clearError();
    } catch (final Throwable e) {
      this.helper.showError(e);
    }
  }

  /**
   * 時刻0で出力方程式を試行し，出力のサイズが指定と一致するか確認する．
   * 
   * @param outputSize 出力ベクトルのサイズ
   * @throws InvalidElementStateException 出力のサイズが異なるか，計算に失敗した場合
   */
  private void checkEquation(final int outputSize) throws InvalidElementStateException {
    try {
      // Trial mode is switched on only around this one evaluation at t = 0.
      EquationSolver.setTrial(true);
      final DoubleMatrix y = this.system.outputEquation(0.0);
      EquationSolver.setTrial(false);

      // Only the row count is compared. With the defaults, "y = [t];" gives one row against an
      // output size of 1 and passes.
      if (y.getRowSize() != outputSize) {
        throw new InvalidElementStateException(Messages.getString("BLMaTXContinuousSource.2")); //$NON-NLS-1$
      }
    } catch (final SolverStopException e) {
      // The cause of the solver stop is reported when there is one, so the message shows the
      // underlying failure; otherwise the exception itself is wrapped.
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
  public void setSystemEquation(final Class<?> klass) throws NoSuchMethodException {
    // getDeclaredMethod looks only at methods declared on klass, and throws NoSuchMethodException
    // unless it finds outputEquation taking one double, the shape written by
    // createSystemEquationCode.
    final Method outputEquation = klass.getDeclaredMethod("outputEquation", new Class<?>[]{double.class}); //$NON-NLS-1$
    this.system.setOutputFunction(outputEquation);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemParameterCode(final PrintWriter mmOut) {
    // no code for system parameters.
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createUtilityFunctionsCode(final PrintWriter mmOut) {
    // The utility functions are written out verbatim.
    mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemEquationCode(final PrintWriter mmOut) {
    final String t = ParameterElements.getParameterExpression(this, TIME_VARIABLE);
    final String y = ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE);

    // With the defaults t and y this writes "Func Matrix outputEquation(t)", "Real t;", "{",
    // "Matrix y;", the user text "y = [t];", "return y;" and "}". The user text therefore has to
    // assign the output variable.
    mmOut.println("Func Matrix outputEquation(" + t + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Real " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("{"); //$NON-NLS-1$
    mmOut.println("  Matrix " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println(ParameterElements.getParameterExpression(this, OUTPUT_EQUATION_FUNCTION));
    mmOut.println("  return " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("}"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getSystemParameterValue(final String name) throws NoSuchParameterException {
    return this.system.getParameterValue(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Set<String> getAllVariableNames() {
    try {
      // The result is the union of the system's parameter names and the block's variable names,
      // and a name present in both appears once. A NoSuchParameterException is rethrown unchecked.
      Set<String> javaParameters = this.system.getParameterNames();
      Set<String> blockParameters = super.getVariableNames();
      Set<String> parameters = new HashSet<String>();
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
  public String getParameterQualifiedName(final String name) {
    // The name is qualified by the generated system class, so a parameter k in class C becomes
    // "C.k".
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
    // The file name is the helper's system class name with ".mm" appended.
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
