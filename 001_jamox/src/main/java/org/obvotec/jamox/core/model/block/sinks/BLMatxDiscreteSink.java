/*
 * Discrete-time sink block whose output equation is user-written MaTX code run at a sampling
 * interval. initialize registers input size, step and input variable names, sampling interval and
 * five code sections. setDefaultParameter fills them and builds the DoubleUserDefinedDiscreteSink
 * and the helper that every later method dereferences, so it must come first. The create methods
 * emit MaTX source, with an integer step argument and a samplingInterval declaration.
 * setSystemEquation binds the compiled outputEquation method. updateSystem passes input size and
 * sampling interval to the system and reports failures through the helper.
 */
package org.obvotec.jamox.core.model.block.sinks;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SIBlock;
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
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.sink.DoubleUserDefinedDiscreteSink;

/**
 * 離散時間系のユーザ定義シンクを定義するブロック．入力を受け取りMaTXの関数を呼び出します．
 */
public class BLMatxDiscreteSink extends SIBlock implements UserDefinedMatxBlock {

  /** 入力ベクトルのサイズを表すキー */
  private static final ParameterKey INPUT_SIZE = ParameterKey.INPUT_SIZE;

  /** 時間変数を表すキー */
  private static final ParameterKey TIME_VARIABLE = ParameterKey.TIME_VARIABLE;

  /** 入力変数を表すキー */
  private static final ParameterKey INPUT_VARIABLE = ParameterKey.INPUT_VARIABLE;

  /** サンプリング周期を表すキー */
  private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;

  /** パラメータ、関数を表すキー (タブの順) */
  private static final ParameterKey[] FUNCTIONS = {ParameterKey.PARAMETERS, ParameterKey.UPDATE_FUNCTION, ParameterKey.OUTPUT_EQUATION_FUNCTION,
      ParameterKey.UTILITY_FUNCTIONS, ParameterKey.INITIALIZE_FUNCTION};

  /** このブロックで定義されているシステム */
  private DoubleUserDefinedDiscreteSink system;

  /** ヘルパ */
  private UserDefinedMatxBlockHelper helper;

  /**
   * インスタンスを生成する．
   */
  public BLMatxDiscreteSink() {
    // The hint text is taken from the sinks bundle.
    this.setHintsOfBlock(Messages.getString("BLMatxDiscreteSink.0")); //$NON-NLS-1$
    // The block is created with an empty name.
    this.setName(""); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initialize() {
    super.initialize();

    // The INTEGER pattern matches updateSystem, which casts the parsed value to Integer.
    this.registerParameter(INPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
    this.registerParameter(TIME_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    this.registerParameter(INPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    // The DOUBLE pattern matches updateSystem, which casts this value to Double.
    this.registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
    // The code sections are unvalidated and edited in a multi-line editor.
    for (ParameterKey key : FUNCTIONS) {
      this.registerParameter(key, EditorType.MM_MULTI);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setDefaultParameter() {
    // Defaults are one input, step variable k, input variable u, a sampling interval of 1 and
    // empty code sections.
    ParameterElements.setParameterExpression(this, INPUT_SIZE, "1"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, TIME_VARIABLE, "k"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, INPUT_VARIABLE, "u"); //$NON-NLS-1$
    ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1"); //$NON-NLS-1$
    for (ParameterKey key : FUNCTIONS) {
      ParameterElements.setParameterExpression(this, key, ""); //$NON-NLS-1$
    }

    // The input size of 1 matches the default INPUT_SIZE; the sampling interval is set only in
    // updateSystem.
    this.system = new DoubleUserDefinedDiscreteSink(null);
    this.system.setInputSize(1);
    // The control system wraps this same instance, so changes made in updateSystem reach the
    // simulation.
    this.setControlSystem(new DoubleSystemBuilder(this.system));

    // Built after the system because the helper receives it, and then shares it with the block.
    this.helper = new UserDefinedMatxBlockHelper(this, this.system);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setParameterLayout() {
    // One tab folder: the basic tab, titled from key BLMatxDiscreteSink.1, holds the four scalar
    // parameters, then each code section gets a tab in FUNCTIONS order.
    TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();

    IParameterSeparator basicTabItemSeparator = new TabItemSeparator(Messages.getString("BLMatxDiscreteSink.1"), mainTabFolderSeparator); //$NON-NLS-1$
    this.setSeparator(INPUT_SIZE, basicTabItemSeparator);
    this.setSeparator(TIME_VARIABLE, basicTabItemSeparator);
    this.setSeparator(INPUT_VARIABLE, basicTabItemSeparator);
    this.setSeparator(SAMPLING_INTERVAL, basicTabItemSeparator);

    for (ParameterKey key : FUNCTIONS) {
      // Each code tab is titled with its parameter's display name.
      this.setSeparator(key, new TabItemSeparator(ParameterUtil.getName(key), mainTabFolderSeparator));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateSystem() throws InvalidElementStateException {
    // These two reads are outside the try, so their failures reach the caller instead of the
    // helper's error display.
    final int inputSize = (Integer) ParameterElements.getParameterValue(this, INPUT_SIZE);
    final double samplingInterval = (Double) ParameterElements.getParameterValue(this, SAMPLING_INTERVAL);

    try {
      // The functions are refreshed through the helper first, then the parameters are set and the
      // system is updated.
      this.helper.updateFunctions();
      this.system.setParameterValue("inputSize", inputSize); //$NON-NLS-1$
      // The output size is 0 because the sink has no output.
      this.system.setParameterValue("outputSize", 0); //$NON-NLS-1$
      // Uses the same name as the Real samplingInterval declared in createSystemParameterCode.
      this.system.setParameterValue("samplingInterval", samplingInterval); //$NON-NLS-1$
      this.system.update();
      // If update throws, these two setters are skipped and the previous input size and interval
      // stay in effect.
      this.system.setInputSize(inputSize);
      this.system.setSamplingInterval(samplingInterval);

      // Runs only after every step succeeded, so an error remains shown until an update completes
      // cleanly.
      this.helper.clearError();
    } catch (final Throwable e) {
      this.helper.showError(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setSystemEquation(final Class<?> klass) throws NoSuchMethodException {
    // The signature (int, Matrix) matches the generated Integer step and Matrix input arguments; a
    // mismatch throws NoSuchMethodException.
    this.system.setOutputFunction(klass.getDeclaredMethod("outputEquation", new Class<?>[] {int.class, Matrix.class})); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemParameterCode(final PrintWriter mmOut) {
    // The only system parameter declared in the generated source.
    mmOut.println("Real samplingInterval;"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createUtilityFunctionsCode(final PrintWriter mmOut) {
    // The utility functions are copied verbatim into the output.
    mmOut.println(ParameterElements.getParameterExpression(this, ParameterKey.UTILITY_FUNCTIONS));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemEquationCode(final PrintWriter mmOut) {
    final String t = ParameterElements.getParameterExpression(this, TIME_VARIABLE);
    final String u = ParameterElements.getParameterExpression(this, INPUT_VARIABLE);

    // With the defaults this writes Func void outputEquation(k, u), Integer k;, Matrix u;, and the
    // body in braces.
    mmOut.println("Func void outputEquation(" + t + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    // The step is declared Integer here, whereas the continuous sink declares its time variable as
    // Real.
    mmOut.println("  Integer " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
    mmOut.println("{"); //$NON-NLS-1$
    // The user's output equation body is inserted as is; the default is empty.
    mmOut.println(ParameterElements.getParameterExpression(this, ParameterKey.OUTPUT_EQUATION_FUNCTION));
    mmOut.println("}"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getSystemParameterValue(final String name) throws NoSuchParameterException {
    // Resolves the name against the sink system.
    return this.system.getParameterValue(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Set<String> getAllVariableNames() {
    try {
      // Merges the system's parameter names with the block's variable names, keeping one copy of
      // each name present in both.
      Set<String> parameters = new HashSet<String>(this.system.getParameterNames());
      parameters.addAll(super.getVariableNames());
      return parameters;
    } catch (final NoSuchParameterException e) {
      // The checked lookup failure is wrapped because this method declares none.
      throw new RuntimeException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getParameterQualifiedName(final String name) {
    // For example, system class pkg.Sys and name samplingInterval give pkg.Sys.samplingInterval.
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
    // The file name is the helper's system class name plus .mm, for example Sys.mm.
    return this.helper.getSystemClassName() + ".mm"; //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getRawMatxCode() {
    // Both code getters are answered entirely by the helper.
    return this.helper.getRawMatxCode();
  }
}
