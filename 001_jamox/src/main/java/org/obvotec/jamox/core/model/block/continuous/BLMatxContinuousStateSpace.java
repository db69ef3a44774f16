/*
 * Defines a single-input, single-output block whose A, B, C and D state-space matrices come from
 * user-written MaTX update code rather than from fixed numbers. initialize registers the editable
 * parameters, and setDefaultParameter seeds example code and builds a working linear system from
 * matching hard-coded matrices. setParameterLayout then arranges the parameters into tabs and
 * groups. updateSystem validates the code, calls the helper's updateFunctions, runs the user
 * system, reads the four matrices back by their variable names and rebuilds the linear system on
 * the shared system field. The create...Code methods emit MaTX text, and the remaining methods
 * delegate name and code lookups to the system and the helper.
 */
package org.obvotec.jamox.core.model.block.continuous;

import java.io.PrintWriter;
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
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * This class manages a 'MaTX Continuous State Space' block.
 *
 */
public class BLMatxContinuousStateSpace extends SISOBlock implements UserDefinedMatxBlock {

  private static final ParameterKey PARAMETERS = ParameterKey.PARAMETERS;
  private static final ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;
  private static final ParameterKey UPDATE_FUNCTION = ParameterKey.UPDATE_FUNCTION;
  private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
  private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
  private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;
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
   * Shared by setDefaultParameter, updateSystem and the lookup methods; setDefaultParameter
   * replaces it with a new instance, and the helper is bound to that same instance.
   */
  private DoubleUserDefinedContinuousLinearDynamicSystem system;
  /**
   * Null until setDefaultParameter has run, so updateSystem, getAllVariableNames and the MaTX code
   * methods depend on that call happening first.
   */
  private UserDefinedMatxBlockHelper helper;

  /**
   * 新しく生成します。
   */
  public BLMatxContinuousStateSpace() {
    setHintsOfBlock(Messages.getString("BLMaTXContinuousStateSpace.0"));
    setName("");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initialize() {
    super.initialize();

    // These four hold MaTX variable names, not matrices; updateSystem searches the update code for
    // their definitions and reads the matrices from the system under these names.
    registerParameter(A_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    registerParameter(B_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    registerParameter(C_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    registerParameter(D_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
    // The row count of this matrix must equal the state size of the built linear system, which
    // updateSystem checks.
    registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
    registerParameter(PARAMETERS, PARAMETERS.getPattern(), EditorType.MM_MULTI);
    registerParameter(UPDATE_FUNCTION, UPDATE_FUNCTION.getPattern(), EditorType.MM_MULTI);
    registerParameter(UTILITY_FUNCTIONS, UTILITY_FUNCTIONS.getPattern(), EditorType.MM_MULTI);
    registerParameter(INITIALIZE_FUNCTION, INITIALIZE_FUNCTION.getPattern(), EditorType.MM_MULTI);
    registerParameter(TAG_NAME, EditorType.TEXTBOX);
    registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);

    // The four boolean flags are passed unchanged to system.setHasVariableA through
    // setHasVariableD in updateSystem.
    registerParameter(HAS_VARIABLE_A, ParameterPatterns.BOOLEAN, EditorType.COMBO);
    registerParameter(HAS_VARIABLE_B, ParameterPatterns.BOOLEAN, EditorType.COMBO);
    registerParameter(HAS_VARIABLE_C, ParameterPatterns.BOOLEAN, EditorType.COMBO);
    registerParameter(HAS_VARIABLE_D, ParameterPatterns.BOOLEAN, EditorType.COMBO);
  }

  @Override
  protected void setDefaultParameter() {

    ParameterElements.setParameterExpression(this, A_VARIABLE, "A");
    ParameterElements.setParameterExpression(this, B_VARIABLE, "B");
    ParameterElements.setParameterExpression(this, C_VARIABLE, "C");
    ParameterElements.setParameterExpression(this, D_VARIABLE, "D");
    // Two zero states as a transposed row, matching the 2x2 default A matrix.
    ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0 0]'");

    // Each line assigns a matrix to the variable name just set, for example "A = [[0 1][-2, -3]];"
    // plus the platform line separator; the four lines are joined into the default update code.
    String as = ParameterElements.getParameterExpression(this, A_VARIABLE) + " = [[0 1][-2, -3]];" + System.getProperty("line.separator");

    String bs = ParameterElements.getParameterExpression(this, B_VARIABLE) + " = [0 1]';" + System.getProperty("line.separator");

    String cs = ParameterElements.getParameterExpression(this, C_VARIABLE) + " = [4 5];" + System.getProperty("line.separator");

    String ds = ParameterElements.getParameterExpression(this, D_VARIABLE) + " = [0];" + System.getProperty("line.separator");

    ParameterElements.setParameterExpression(this, PARAMETERS, "");
    ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, as + bs + cs + ds);
    ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, "");
    ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, "");
    // Both the tag and the state number default to the block id as text, so an id of 7 gives "7"
    // for each.
    ParameterElements.setParameterExpression(this, TAG_NAME, "" + getId());
    ParameterElements.setParameterExpression(this, STATE_NUMBER, "" + getId());
    ParameterElements.setParameterExpression(this, HAS_VARIABLE_A, "true");
    ParameterElements.setParameterExpression(this, HAS_VARIABLE_B, "true");
    ParameterElements.setParameterExpression(this, HAS_VARIABLE_C, "true");
    ParameterElements.setParameterExpression(this, HAS_VARIABLE_D, "true");

    // These are the same values as the default MaTX code, so the block has a usable 2-state,
    // 1-input, 1-output linear system before updateSystem ever runs.
    DoubleMatrix a = new DoubleMatrix(new double[][]{{0, 1}, {-2, -3}});
    DoubleMatrix b = new DoubleMatrix(new double[][]{{0}, {1}});
    DoubleMatrix c = new DoubleMatrix(new double[][]{{4, 5}});
    DoubleMatrix d = new DoubleMatrix(new double[][]{{0}});
    // Transposed to mirror the "[0 0]'" expression stored for INITIAL_STATE.
    DoubleMatrix initialState = new DoubleMatrix(new double[]{0, 0}).transpose();

    String tagName = ParameterElements.getParameterExpression(this, TAG_NAME);
    // Taken straight from getId rather than parsed from the STATE_NUMBER expression; it is the
    // same value that was set a few lines above.
    int stateNumber = getId();

    this.system = new DoubleUserDefinedContinuousLinearDynamicSystem();

    // update!
    DoubleLinearSystem linearSystem = DoubleLinearSystemFactory.createLinearSystem(a, b, c, d);
    linearSystem.setFormat(JamoxPreferences.getRealFormat());

    this.system.setInitialState(initialState);
    this.system.setIndex(linearSystem.getIndex());
    this.system.setTag(tagName);
    this.system.setStateNumber(stateNumber);

    this.system.setLinearSystem(linearSystem);
    this.system.setInputSize(linearSystem.getInputSize());
    this.system.setOutputSize(linearSystem.getOutputSize());
    // The control system is built from this same system instance, so later changes made to it in
    // updateSystem are seen through the builder.
    setControlSystem(new DoubleSystemBuilder(this.system));

    // This must come after the system is assigned, because the helper is handed that instance.
    this.helper = new UserDefinedMatxBlockHelper(this, this.system);
  }

  /**
   * マトリクスブロックのパラメータレイアウトを設定します。
   */
  @Override
  protected void setParameterLayout() {
    // One tab folder holds everything: a basic tab for the variable-name group, initial state,
    // tag, state number and has-variable group, then one tab for each code parameter, titled with
    // that parameter's name.
    TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();
    IParameterSeparator basicTabSeparator = new TabItemSeparator(Messages.getString("BLMatxContinuousStateSpace.2"), mainTabFolderSeparator);
    IParameterSeparator variableGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousStateSpace.3"), basicTabSeparator);
    setSeparator(A_VARIABLE, variableGroupSeparator);
    setSeparator(B_VARIABLE, variableGroupSeparator);
    setSeparator(C_VARIABLE, variableGroupSeparator);
    setSeparator(D_VARIABLE, variableGroupSeparator);
    setSeparator(INITIAL_STATE, basicTabSeparator);
    setSeparator(TAG_NAME, basicTabSeparator);
    setSeparator(STATE_NUMBER, basicTabSeparator);

    IParameterSeparator hasVariableGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousStateSpace.4"), basicTabSeparator);
    setSeparator(HAS_VARIABLE_A, hasVariableGroupSeparator);
    setSeparator(HAS_VARIABLE_B, hasVariableGroupSeparator);
    setSeparator(HAS_VARIABLE_C, hasVariableGroupSeparator);
    setSeparator(HAS_VARIABLE_D, hasVariableGroupSeparator);

    IParameterSeparator parametersTabSeparator = new TabItemSeparator(ParameterUtil.getName(PARAMETERS), mainTabFolderSeparator);
    setSeparator(PARAMETERS, parametersTabSeparator);
    IParameterSeparator updateTabSeparator = new TabItemSeparator(ParameterUtil.getName(UPDATE_FUNCTION), mainTabFolderSeparator);
    setSeparator(UPDATE_FUNCTION, updateTabSeparator);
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
    // check MaTX code validity
    String abcd = ((String) ParameterElements.getParameterValue(this, UPDATE_FUNCTION)).replaceAll("\\s", "");
    // All whitespace is removed first, so update code made only of blanks, tabs or newlines is
    // rejected as empty, and the definition checks below see the whitespace-free text.
    if(abcd.equals("")) {
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousStateSpace.0"));
    }

    String aVariable = (String) ParameterElements.getParameterValue(this, A_VARIABLE);
    String bVariable = (String) ParameterElements.getParameterValue(this, B_VARIABLE);
    String cVariable = (String) ParameterElements.getParameterValue(this, C_VARIABLE);
    String dVariable = (String) ParameterElements.getParameterValue(this, D_VARIABLE);
    // All four variable names must have a definition in the update code according to the helper;
    // these failures are thrown before the try, so they reach the caller instead of the helper's
    // error display.
    boolean containA = this.helper.containsParameterDefinition(abcd, aVariable);
    boolean containB = this.helper.containsParameterDefinition(abcd, bVariable);
    boolean containC = this.helper.containsParameterDefinition(abcd, cVariable);
    boolean containD = this.helper.containsParameterDefinition(abcd, dVariable);

    boolean containsOfMatrixDefinitions = containA && containB && containC && containD;
    if(!containsOfMatrixDefinitions) {
      throw new InvalidElementStateException(Messages.getString("BLMatxContinuousStateSpace.1"));
    }

    // get initial state
    DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
    // The casts unbox values whose types come from the registered patterns; NATURAL_NUMBER yields
    // an Integer here.
    int stateNumber = (Integer) ParameterElements.getParameterValue(this, STATE_NUMBER);
    String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);
    // Any Throwable inside this block, including the state-size exception below, is caught and
    // handed to helper.showError, so the caller gets no exception for these failures.
    try {
      this.helper.updateFunctions();
      // A copy of the initial state is stored under the name "initialState", which
      // createSystemParameterCode declares, before the user code runs.
      this.system.setParameterValue("initialState", initialState.clone());
      // The matrices can only be read after update has run the user code, and they are looked up
      // under the configured variable names.
      this.system.update();

      // get matrices
      DoubleMatrix a = ((DoubleMatrix) system.getParameterValue(aVariable));
      DoubleMatrix b = ((DoubleMatrix) system.getParameterValue(bVariable));
      DoubleMatrix c = ((DoubleMatrix) system.getParameterValue(cVariable));
      DoubleMatrix d = ((DoubleMatrix) system.getParameterValue(dVariable));

      // update!
      DoubleLinearSystem linearSystem = DoubleLinearSystemFactory.createLinearSystem(a, b, c, d);
      // Number formatting follows the current preference, just as it does in setDefaultParameter.
      linearSystem.setFormat(JamoxPreferences.getRealFormat());

      // For example, the default 2x2 A needs a 2-row initial state, so "[0 0 0]'" would fail here
      // and be reported through showError.
      if(linearSystem.getStateSize() != initialState.getRowSize()) {
        throw new InvalidElementStateException(Messages.getString("BLMaTXContinuousDynamicSystem.2")); //$NON-NLS-1$
      }

      boolean hasVariableA = (Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_A);
      boolean hasVariableB = (Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_B);
      boolean hasVariableC = (Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_C);
      boolean hasVariableD = (Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_D);

      // The linear system, its sizes and its index are replaced only after the matrices have been
      // built and the size check has passed.
      this.system.setInitialState(initialState);
      this.system.setIndex(linearSystem.getIndex());
      this.system.setTag(tagName);
      this.system.setStateNumber(stateNumber);
      this.system.setLinearSystem(linearSystem);
      this.system.setInputSize(linearSystem.getInputSize());
      this.system.setOutputSize(linearSystem.getOutputSize());
      // The sizes are also stored as named parameter values; stateSize matches the Integer
      // declaration emitted by createSystemParameterCode.
      this.system.setParameterValue("inputSize", this.system.getInputSize());
      this.system.setParameterValue("outputSize", this.system.getOutputSize());
      this.system.setParameterValue("stateSize", this.system.getStateSize());

      // The has-variable flags are applied last, after the system already holds the new linear
      // system.
      this.system.setHasVariableA(hasVariableA);
      this.system.setHasVariableB(hasVariableB);
      this.system.setHasVariableC(hasVariableC);
      this.system.setHasVariableD(hasVariableD);

      // clear error message
      this.helper.clearError();
    } catch (Throwable e) {
      // show error on MaTX Console
      this.helper.showError(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemParameterCode(PrintWriter mmOut) {
    // With the defaults this prints "Matrix A;" through "Matrix D;", then "Integer stateSize;",
    // "Matrix initialState;" and a blank line; these names are the ones updateSystem fills through
    // setParameterValue.
    mmOut.println("Matrix " + ParameterElements.getParameterExpression(this, A_VARIABLE) + ";");
    mmOut.println("Matrix " + ParameterElements.getParameterExpression(this, B_VARIABLE) + ";");
    mmOut.println("Matrix " + ParameterElements.getParameterExpression(this, C_VARIABLE) + ";");
    mmOut.println("Matrix " + ParameterElements.getParameterExpression(this, D_VARIABLE) + ";");

    mmOut.println("Integer stateSize;");
    mmOut.println("Matrix initialState;");
    mmOut.println("");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createUtilityFunctionsCode(PrintWriter mmOut) {
    // The utility code is written exactly as the user entered it, with no validation.
    mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSystemEquationCode(PrintWriter mmOut) {
    // nop
  }

  /**
   * This function does not change the system equation.
   */
  @Override
  public void setSystemEquation(Class<?> klass) {
    // nop
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getSystemParameterValue(String name) throws NoSuchParameterException {
    // This reads straight from the system, so values reflect the most recent update call.
    return system.getParameterValue(name);
  }

  /**
   * Return the variable names.
   * @return the set expression of all variable names.
   */
  @Override
  public Set<String> getAllVariableNames() {
    // The helper checks compilation before any names are read; the result merges the system's
    // parameter names with the block's own variable names, and the set keeps a single copy of any
    // name found in both.
    this.helper.assertSystemCompiled();
    try {
      Set<String> javaParameters = system.getParameterNames();
      Set<String> blockParameters = super.getVariableNames();

      Set<String> parameters = new HashSet<String>();
      parameters.addAll(javaParameters);
      parameters.addAll(blockParameters);
      return parameters;
    } catch (NoSuchParameterException e) {
      // The checked lookup exception is wrapped so that this method keeps the Set signature
      // without a throws clause.
      throw new RuntimeException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getParameterQualifiedName(String name) {
    // The name is prefixed with the fully qualified name of the system's class and a dot.
    return system.getSystemClass().getName() + "." + name;
  }

  /**
   * Returns MaTX code of this block.
   *
   * @return MaTX code of this block.
   * @throws NoSuchParameterException
   */
  @Override
  public String getMatxCode() throws NoSuchParameterException {
    // Delegates to the helper, which holds the code for the system this block created.
    return this.helper.getMatxCode();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMatxFileName() {
    // The MaTX file is named after the helper's system class name with the ".mm" extension
    // appended.
    return this.helper.getSystemClassName() + ".mm";
  }

  /**
   * Returns raw MaTX code.
   * @return MaTX code.
   */
  @Override
  public String getRawMatxCode() {
    // Delegates to the helper; compare getMatxCode, which can throw NoSuchParameterException.
    return this.helper.getRawMatxCode();
  }
}
