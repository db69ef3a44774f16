/*
 * Turns a user-defined block's Matx code into a compiled class and wires that class into the
 * block's UserDefinedSystem. createMatxCode assembles the source from the block's own code
 * generators and its parameter, initialize and update expressions. setupParameters records the
 * system and global parameter names found in that source into two fields and substitutes them.
 * updateFunctions compiles the result, registers parameter observers and installs the initialize
 * and update methods. The helper casts to both types, so the block must implement
 * UserDefinedMatxBlock and the system must be a UserDefinedSystem. It also reports or clears the
 * block's error status.
 */
package org.obvotec.jamox.core.model.block;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Set;
import java.util.regex.Pattern;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.parameter.ParameterManager;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * Helper class for UserDefinedMatxBlock.
 */
public class UserDefinedMatxBlockHelper {

    private final BlockModel block;

    private final DoubleSystemOperator system;

    private static final ParameterKey PARAMETERS = ParameterKey.PARAMETERS;

    private static final ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;

    private static final ParameterKey UPDATE_FUNCTION = ParameterKey.UPDATE_FUNCTION;

    /** System parameter names which are used in the Matx code. */
    private Set<String> systemParameters;

    /** Global parameter names which are used in the Matx code. */
    private Set<String> globalParameters;

    /**
     * Constructor.
     * 
     * @param block {@link BlockModel }
     * @param system {@link DoubleSystemOperator } associated with the {@link #block}
     */
    public UserDefinedMatxBlockHelper(BlockModel block, DoubleSystemOperator system) {
        this.block = block;
        this.system = system;
    }

    /**
     * 該当するブロックのクラス名を取得します．
     * 
     * @return クラス名
     */
    public String getSystemClassName() {
        String blockName = block.getName();

        String systemClassName;

        // A blank name, or one with any character besides letters, digits, underscore and space,
        // falls back to the system's simple class name. Otherwise spaces become underscores, so
        // "My Block" with id 3 gives "_My_Block3_" plus the current time in milliseconds.
        if (blockName == null || blockName.length() == 0 || Pattern.compile("[^a-zA-Z\\d_ ]").matcher(blockName).find()) {
            systemClassName = system.getClass().getSimpleName() + this.block.getId();
        } else {
            systemClassName = blockName.replaceAll(" ", "_") + this.block.getId();
        }
        // The leading underscore keeps the name from starting with a digit. The millisecond suffix
        // gives compilations made in different milliseconds different class names.
        return "_" + systemClassName + "_" + Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Returns Matx code with the parameters substituted.
     * 
     * @return Matx code
     * @throws NoSuchParameterException 存在しないパラメータ名がコード中にあった場合に投げられる
     */
    public String getMatxCode() throws NoSuchParameterException {
        // Besides returning the substituted code, this refreshes the systemParameters and
        // globalParameters fields that updateFunctions passes on afterwards.
        return setupParameters(createMatxCode());
    }

    /**
     * Returns raw Matx code, not formatted yet.
     * 
     * @return raw Matx code
     */
    public String getRawMatxCode() {
        return createMatxCode();
    }

    /**
     * Collects the system and global parameters used in the Matx code and substitutes them.
     */
    private String setupParameters(String matxCode) throws NoSuchParameterException {
        String matxCodeWithParameters = matxCode;

        systemParameters = ParameterManager.getSystemParameters(matxCodeWithParameters);
        globalParameters = ParameterManager.getGlobalParameters(matxCodeWithParameters);
        // Substitution runs only when names were found; an empty set leaves the code unchanged.
        if (systemParameters.size() != 0) {
            matxCodeWithParameters = ParameterManager.substituteSystemParametersInMatx(matxCodeWithParameters, systemParameters);
        }
        if (globalParameters.size() != 0) {
            matxCodeWithParameters = ParameterManager.substituteGlobalParametersInMatx(matxCodeWithParameters, globalParameters);
        }

        return matxCodeWithParameters;
    }

    /**
     * システムの状態方程式メソッドを更新します．
     * 
     * @throws NoSuchParameterException 存在しないパラメータ名がコード中にあった場合に投げられる
     * @throws ParameterFormatException Classが構築できなかった場合
     */
    public void updateFunctions() throws NoSuchParameterException, ParameterFormatException {

        try {
            // This must run first, because it fills the parameter-name fields used by the compile,
            // observer and cleanup steps below.
            String matxCode = getMatxCode();

            // Compile the Matx code
            StringReader mmReader = new StringReader(matxCode);
            String className = getSystemClassName();
            Class<?> klass = ParameterManager.getClassForMM(mmReader, className, systemParameters, globalParameters);
            // register the system parameter to the parameter of a block
            if (systemParameters.size() != 0) {
                // Reached only when compilation succeeded and system parameter names were found.
                ParameterManager.registerObserverForSystemParameters(block, systemParameters);
            }
            if (globalParameters.size() != 0) {
                ParameterManager.registerObserverForGlobalParameters(block);
            }

            // Update the system method
            ((UserDefinedSystem) this.system).setSystemClass(klass);
            // Both lookups take no parameter types, matching the parameterless initialize and
            // update functions that createMatxCode writes. A missing one raises
            // NoSuchMethodException, which is rethrown below as ParameterFormatException.
            Method initializeFunction = klass.getDeclaredMethod("initialize");
            ((UserDefinedSystem) this.system).setInitializeFunction(initializeFunction);
            Method updateFunction = klass.getDeclaredMethod("update");
            ((UserDefinedSystem) this.system).setUpdateFunction(updateFunction);

            ((UserDefinedMatxBlock) this.block).setSystemEquation(klass);

        } catch (SecurityException e) {
            throw new ParameterFormatException(e);
        } catch (NoSuchMethodException e) {
            throw new ParameterFormatException(e);
        } catch (ParameterFormatException e) {
            throw e;
        } finally {
            // Runs whether compilation succeeded or threw, so the remove calls are made for both
            // name sets after every attempt.
            ParameterManager.removeSystemParametersInMatx(systemParameters);
            ParameterManager.removeGlobalParametersInMatx(globalParameters);
        }
    }

    /**
     * システムの状態方程式のコードを作成します．
     * 
     * @return システムの状態方程式のコード
     */
    private String createMatxCode() {
        StringWriter mmWriter = new StringWriter();
        // Sections are written in a fixed order: the block's parameter code, then the inputSize
        // and outputSize declarations with the PARAMETERS expression, then utility functions. Next
        // come initialize() and update(), wrapping the INITIALIZE_FUNCTION and UPDATE_FUNCTION
        // expressions, and last the state equation code.
        try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
            ((UserDefinedMatxBlock) this.block).createSystemParameterCode(mmOut);
            mmOut.println("");
            mmOut.println("Integer inputSize;");
            mmOut.println("Integer outputSize;");
            mmOut.println(ParameterElements.getParameterExpression(this.block, PARAMETERS));
            mmOut.println("");
            ((UserDefinedMatxBlock) this.block).createUtilityFunctionsCode(mmOut);
            mmOut.println("");
            mmOut.println("Func void initialize()");
            mmOut.println("{");
            mmOut.println(ParameterElements.getParameterExpression(this.block, INITIALIZE_FUNCTION));
            mmOut.println("}");
            mmOut.println("");
            mmOut.println("Func void update()");
            mmOut.println("{");
            mmOut.println(ParameterElements.getParameterExpression(this.block, UPDATE_FUNCTION));
            mmOut.println("}");
            mmOut.println("");
            ((UserDefinedMatxBlock) this.block).createSystemEquationCode(mmOut);
            // The text is read before the try block closes the PrintWriter.
            String mmCode = mmWriter.toString();
            return mmCode;
        }
    }

    /**
     * Method for check defining variable exists in Matx code.
     * 
     * @param code Matx code
     * @param parameter 変数
     * @return true if exist variable in this Matx code. otherwise return false.
     */
    public boolean containsParameterDefinition(String code, String parameter) {
        // For parameter k this is true when the code contains "k=", ",k,", "{k,", ",k}" or "{k}".
        // Whitespace around k inside the braces or commas prevents a match.
        return code.contains(parameter + "=") || code.contains("," + parameter + ",") || code.contains("{" + parameter + ",") || code.contains("," + parameter + "}") || code.contains("{" + parameter + "}");
    }

    /**
     * Asserts that the system has been compiled.
     * 
     * @throws UncompiledBlockException if the system has been not compiled
     */
    public void assertSystemCompiled() {
        assert this.system instanceof UserDefinedSystem;

        UserDefinedSystem userDefinedSystem = (UserDefinedSystem) this.system;
        // A null system class counts as uncompiled; updateFunctions sets the class on success.
        if (userDefinedSystem.getSystemClass() == null) {
            throw new UncompiledBlockException();
        }
    }

    /**
     * エラーを記録し，ブロックにエラー状態を追加します．
     * 
     * @param e 発生した例外
     */
    public void showError(Throwable e) {
        String name = this.block.getName();

        Throwable cause = e.getCause();
        // The message comes from the cause, not from e itself, and is empty when there is no
        // cause. With cause message "x undefined" and block name "Gain", it becomes x undefined
        // in "Gain".
        final String causeMessage = cause != null ? cause.getMessage() : "";
        final String errorMessage;
        if (name != null && 0 < name.length()) {
            errorMessage = causeMessage + MessageFormat.format("  in \"{0}\"", name);
        } else {
            errorMessage = causeMessage;
        }
        JamoxLogger.error(errorMessage, e);
        e.printStackTrace();

        // The status text must match the one clearError builds, because clearError tests for a
        // status created with the same arguments.
        Status status = Status.create(this.block, Status.Level.ERROR, "Contains error in block");
        this.block.addStatus(status);
    }

    /**
     * ブロックからエラー状態を取り除きます．
     */
    public void clearError() {
        Status status = Status.create(this.block, Status.Level.ERROR, "Contains error in block");
        // Looks for a status with the same block, level and text as the one showError adds, and
        // removes it only if it is present.
        if (this.block.containStatus(status)) {
            this.block.removeStatus(status);
        }
    }
}
