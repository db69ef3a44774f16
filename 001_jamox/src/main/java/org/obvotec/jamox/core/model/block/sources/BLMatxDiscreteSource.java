/*
 * A user-defined discrete-time source block with no inputs, whose output equation is code text
 * typed into the block's parameters. initialize registers nine parameters, and setDefaultParameter
 * fills them in, builds a DoubleUserDefinedDiscreteSource wrapped in a DoubleSystemBuilder, and
 * creates a helper that holds both this block and that system. setDefaultParameter must therefore
 * run before updateSystem or any method that reads the system or the helper. updateSystem checks
 * the equation text, has the helper refresh the functions, pushes sizes and the sampling interval
 * into the system, and test-evaluates the output at step 0. The create*Code methods write the
 * pieces of generated source, and setSystemEquation binds the compiled outputEquation(int) method.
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
import org.obvotec.tool.control.system.sampled.DoubleSampler;
import org.obvotec.tool.control.system.source.DoubleUserDefinedDiscreteSource;

/**
 * A UserDefined source by MaTX language that does not have inputs.
 * 
 */
public class BLMatxDiscreteSource extends SOBlock implements UserDefinedMatxBlock {

    /**
     * Local aliases for the shared keys. Each one is registered in initialize, given a default in
     * setDefaultParameter and placed on a tab in setParameterLayout.
     */
    private final static ParameterKey OUTPUT_SIZE = ParameterKey.OUTPUT_SIZE;
    private final static ParameterKey TIME_VARIABLE = ParameterKey.TIME_VARIABLE;
    private final static ParameterKey OUTPUT_VARIABLE = ParameterKey.OUTPUT_VARIABLE;
    private final static ParameterKey PARAMETERS = ParameterKey.PARAMETERS;
    private final static ParameterKey UPDATE_FUNCTION = ParameterKey.UPDATE_FUNCTION;
    private final static ParameterKey OUTPUT_EQUATION_FUNCTION = ParameterKey.OUTPUT_EQUATION_FUNCTION;
    private final static ParameterKey UTILITY_FUNCTIONS = ParameterKey.UTILITY_FUNCTIONS;
    private final static ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;
    private final static ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;

    /**
     * Created in setDefaultParameter rather than in the constructor, so it stays null until
     * defaults are set.
     */
    private DoubleUserDefinedDiscreteSource system;

    /**
     * Built with both this block and the system, so it can read the block's parameters and load
     * functions into the same system instance.
     */
    private UserDefinedMatxBlockHelper helper;

    /**
     * Creates instance.
     */
    public BLMatxDiscreteSource() {
        // The block name starts empty.
        setHintsOfBlock(Messages.getString("BLMaTXDiscreteSource.0")); //$NON-NLS-1$
        setName(""); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.Block#initialize()
     */
    @Override
    protected void initialize() {
        // The superclass setup runs first, before this block adds its own parameters.
        super.initialize();
        // The INTEGER pattern for the output size and the DOUBLE pattern for the sampling interval
        // match the Integer and Double casts in updateSystem.
        registerParameter(OUTPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
        registerParameter(TIME_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
        registerParameter(OUTPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
        registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);

        // The five code parameters take free multi-line text, so they are registered without a
        // validation pattern.
        registerParameter(PARAMETERS, EditorType.MM_MULTI);
        registerParameter(UPDATE_FUNCTION, EditorType.MM_MULTI);
        registerParameter(OUTPUT_EQUATION_FUNCTION, EditorType.MM_MULTI);
        registerParameter(UTILITY_FUNCTIONS, EditorType.MM_MULTI);
        registerParameter(INITIALIZE_FUNCTION, EditorType.MM_MULTI);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.Block#setDefaultParameter()
     */
    @Override
    protected void setDefaultParameter() {
        ParameterElements.setParameterExpression(this, OUTPUT_SIZE, "1"); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, TIME_VARIABLE, "k"); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, OUTPUT_VARIABLE, "y"); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1"); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, PARAMETERS, ""); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, ""); //$NON-NLS-1$
        // The default equation returns the step index as a one-row matrix. Together with output
        // size "1" and the names "k" and "y", it passes the checks in updateSystem unchanged.
        ParameterElements.setParameterExpression(this, OUTPUT_EQUATION_FUNCTION, "y = [k];"); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, ""); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, ""); //$NON-NLS-1$

        int outputSize = 1;

        // The initial output size of 1 matches the default OUTPUT_SIZE expression set above.
        this.system = new DoubleUserDefinedDiscreteSource();
        this.system.setOutputSize(1);
        setControlSystem(new DoubleSystemBuilder(this.system));

        this.helper = new UserDefinedMatxBlockHelper(this, this.system);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.Block#setParameterLayout()
     */
    @Override
    protected void setParameterLayout() {
        // One tab folder holds five tabs. The four scalar settings share the first tab, and each
        // code parameter gets a tab of its own, titled with that parameter's name.
        TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();
        IParameterSeparator basicTabItemSeparator = new TabItemSeparator(Messages.getString("BLMatxContinuousSource.2"), mainTabFolderSeparator); //$NON-NLS-1$
        setSeparator(OUTPUT_SIZE, basicTabItemSeparator);
        setSeparator(TIME_VARIABLE, basicTabItemSeparator);
        setSeparator(OUTPUT_VARIABLE, basicTabItemSeparator);
        setSeparator(SAMPLING_INTERVAL, basicTabItemSeparator);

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
     * 制御系を更新する。
     * 
     * @throws InvalidElementStateException error occurred
     */
    @Override
    public void updateSystem() throws InvalidElementStateException {
        // Every whitespace character is removed, so an equation made only of spaces or newlines
        // counts as empty. For example, "y = [k];" becomes "y=[k];".
        String outputEquation = ParameterElements.getParameterExpression(this, OUTPUT_EQUATION_FUNCTION).replaceAll("\\s", ""); //$NON-NLS-1$//$NON-NLS-2$

        if (outputEquation.equals("")) { //$NON-NLS-1$
            throw new InvalidElementStateException(Messages.getString("BLMatxDiscreteSource.0")); //$NON-NLS-1$
        }
        // The helper checks that the stripped equation defines the variable named by
        // OUTPUT_VARIABLE. With the defaults it looks for "y" in "y=[k];".
        if (!this.helper.containsParameterDefinition(outputEquation, ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE))) {
            throw new InvalidElementStateException(Messages.getString("BLMatxDiscreteSource.1")); //$NON-NLS-1$
        }
        // The casts rely on the values already being parsed under the INTEGER and DOUBLE patterns
        // registered in initialize.
        int outputSize = (Integer) ParameterElements.getParameterValue(this, OUTPUT_SIZE);
        double samplingInterval = (Double) ParameterElements.getParameterValue(this, SAMPLING_INTERVAL);

        // Any Throwable from this point on goes to helper.showError instead of the caller. Only
        // the two checks above throw out of this method.
        try {
            this.helper.updateFunctions();

            // The input size is pinned to 0 because this source has no inputs.
            this.system.setParameterValue("inputSize", 0); //$NON-NLS-1$
            this.system.setParameterValue("outputSize", outputSize); //$NON-NLS-1$
            this.system.setParameterValue("samplingInterval", samplingInterval); //$NON-NLS-1$
            // The system is updated before checkEquation, so the trial evaluation uses the new
            // sizes and functions. The output size is set only after the check passes.
            this.system.update();
            checkEquation(outputSize);
            this.system.setOutputSize(outputSize);
            ((DoubleSampler) this.system).setSamplingInterval(samplingInterval);
            // This line is reached only when every step succeeds, so an earlier error display is
            // cleared only on a clean update.
            this.helper.clearError();
        } catch (final Throwable e) {
            this.helper.showError(e);
        }
    }

    /**
     * check the state of equation.
     * 
     * @param outputSize expected number of rows of the output
     * @throws InvalidElementStateException if the output size differs or the equation fails
     */
    private void checkEquation(int outputSize) throws InvalidElementStateException {
        try {
            // Trial mode is switched on only around the single evaluation at step 0.
            EquationSolver.setTrial(true);
            DoubleMatrix y = this.system.outputEquation(0);
            EquationSolver.setTrial(false);
            // For example, with OUTPUT_SIZE 2 and the equation "y = [k];", the result has 1 row,
            // so the block is rejected.
            if (y.getRowSize() != outputSize) throw new InvalidElementStateException(Messages.getString("BLMaTXContinuousSource.2")); //$NON-NLS-1$
        } catch (final SolverStopException e) {
            // The wrapped cause is reported when one is present, otherwise the solver exception
            // itself.
            Throwable cause = e.getCause();
            if (cause == null) {
                throw new InvalidElementStateException(e);
            }
            throw new InvalidElementStateException(cause);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#setSystemEquation(java.lang.Class)
     */
    @Override
    public void setSystemEquation(Class<?> klass) throws NoSuchMethodException {
        // getDeclaredMethod finds only methods declared directly in klass. The name and the single
        // int parameter must match the function written by createSystemEquationCode, or
        // NoSuchMethodException propagates.
        Method outputEquation = klass.getDeclaredMethod("outputEquation", new Class[] {int.class}); //$NON-NLS-1$
        this.system.setOutputFunction(outputEquation);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#createSystemParameterCode(java.io.PrintWriter)
     */
    @Override
    public void createSystemParameterCode(PrintWriter mmOut) {
        // Declares the samplingInterval variable that updateSystem sets through setParameterValue
        // under the same name.
        mmOut.println("Real samplingInterval;"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#createUtilityFunctionsCode(java.io.PrintWriter)
     */
    @Override
    public void createUtilityFunctionsCode(PrintWriter mmOut) {
        // The utility-function text is copied verbatim, with no checks.
        mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#createSystemEquationCode(java.io.PrintWriter)
     */
    @Override
    public void createSystemEquationCode(PrintWriter mmOut) {
        // With the defaults this writes "Func Matrix outputEquation(k)", "Integer k;", "{",
        // "Matrix y;", the user's "y = [k];", "return y;" and "}". The parameter and return names
        // come from the TIME_VARIABLE and OUTPUT_VARIABLE expressions.
        String k = ParameterElements.getParameterExpression(this, TIME_VARIABLE);
        String y = ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE);
        mmOut.println("Func Matrix outputEquation(" + k + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        mmOut.println("  Integer " + k + ";"); //$NON-NLS-1$ //$NON-NLS-2$
        mmOut.println("{"); //$NON-NLS-1$
        mmOut.println("  Matrix " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$

        mmOut.println(ParameterElements.getParameterExpression(this, OUTPUT_EQUATION_FUNCTION));

        mmOut.println("  return " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
        mmOut.println("}"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#getSystemParameterValue(String)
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
        try {
            // Returns the union of the system's parameter names and the block's variable names.
            // Duplicate names collapse in the HashSet, and NoSuchParameterException is rethrown
            // unchecked.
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
        // The name is prefixed with the fully qualified name of the system's current class.
        return this.system.getSystemClass().getName() + "." + name; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#getMatxCode()
     */
    @Override
    public String getMatxCode() throws NoSuchParameterException {
        return this.helper.getMatxCode();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#getMatxFileName()
     */
    @Override
    public String getMatxFileName() {
        // The file name is the helper's system class name plus ".mm".
        return this.helper.getSystemClassName() + ".mm"; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#getRawMatxCode()
     */
    @Override
    public String getRawMatxCode() {
        return this.helper.getRawMatxCode();
    }
}
