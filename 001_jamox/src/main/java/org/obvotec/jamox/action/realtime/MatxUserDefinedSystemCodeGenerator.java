/*
 * Produces the MaTX source fragments for one user-defined block, which a surrounding generator
 * assembles into a real-time control program. The constructor records whether the block's control
 * system is dynamic and whether the block is an SOBlock. Those two flags decide which of the
 * state-update call, the state global and the input-free output call appear in the fragments. The
 * per-sample output fragment reads the sensor and evaluates the block's output equation. It clamps
 * and drives the actuator, and it logs samples. The external-code fragment is the user's own MaTX
 * code, with its four entry-point names rewritten to carry the block name so several blocks can
 * coexist.
 */
package org.obvotec.jamox.action.realtime;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlock;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * 
 * <pre>
 * ユーザ定義ブロックのコードを生成するクラス
 * </pre>
 *
 */
public class MatxUserDefinedSystemCodeGenerator extends AbstractCodeGenerator {

    /**
     * True when the block's control system is dynamic; only then are a state-equation call and a
     * state global emitted.
     */
    private boolean hasState;

    /**
     * True for SOBlock blocks, whose output equation is called with the sample count instead of
     * time and input.
     */
    private boolean isSourcesBlock;
    /**
     * Built from the inherited name when the field initializers run, which happens after the super
     * constructor returns.
     */
    private String stateName = "state_" + this.name;

    /**
     * @param block ブロックモデル
     */
    public MatxUserDefinedSystemCodeGenerator(BlockModel block) {
        super(block);

        this.hasState = block.getControlSystem().isDynamic();

        this.isSourcesBlock = false;
        if (block instanceof SOBlock) {
            this.isSourcesBlock = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getInitializePart() {
        String initialize = "initialize_" + this.name + "();\n";
        String update = "update_" + this.name + "();\n";
        return initialize + update;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getOutputFunctionPart() {
        try (StringWriter strWriter = new StringWriter()) {
            PrintWriter prtWriter = new PrintWriter(strWriter);

            prtWriter.println("Matrix sensor();");
            prtWriter.println("void actuator();");

            prtWriter.println("input = sensor();");
            prtWriter.println("output = " + this.getOutputEquation() + "\n;");
            // The generated code clamps the first output element to the range -15..15, so a
            // computed 20 is sent as 15 and -18 as -15.
            prtWriter.println("if (output(1,1) >= 15 ) { output(1,1) = 15;}");
            prtWriter.println("if (output(1,1) <= -15) { output(1,1) = -15;}");
            // actuator_mode 1 sends the clamped output and actuator_mode 0 sends zero;
            // RealTimeCodeGenerator initialises it to 0, so nothing is driven until the mode is
            // changed.
            prtWriter.println("if (actuator_mode == 1) {");
            prtWriter.println("actuator(output(1, 1));");
            prtWriter.println("}");
            prtWriter.println("else if (actuator_mode == 0) {");
            prtWriter.println("actuator([0]);");
            prtWriter.println("}");
            prtWriter.println("");

            // With logging on, a column is written only on even counts, so counts 0, 1 and 2 fill
            // columns 1, -, 2. count advances only while logging_mode is 1.
            prtWriter.println("if (logging_mode == 1) {");
            prtWriter.println("if(rem(count,2)==0) {");
            prtWriter.println("lc++;");
            prtWriter.println("logdata(1, lc) = count * samplingTime;");
            // The rows are fixed at time, two inputs and one output, which fits the row count that
            // RealTimeCodeGenerator derives for two inputs and one output: 2 + 1 + 1 = 4.
            prtWriter.println("logdata(2, lc) = input(1, 1);");
            prtWriter.println("logdata(3, lc) = input(2, 1);");
            prtWriter.println("logdata(4, lc) = output(1, 1);");
            prtWriter.println("}");
            prtWriter.println("count++;");
            prtWriter.println("}");
            prtWriter.println("");

            String outputFunction = strWriter.toString();
            return outputFunction;
        } catch (IOException e) {
            // StringWriter.close declares IOException, so the try-with-resources needs this catch
            // even though writing to memory does not fail.
            throw new RuntimeException(e);
        }
    }

    /**
     * @return　システムコード
     */
    public String getOutputEquation() {
        String equation;
        // For block name b1, a source block yields outputEquation_b1(count) and any other block
        // yields outputEquation_b1(count*samplingTime,input).
        if (this.isSourcesBlock) {
            equation = "outputEquation_" + this.name + "(count)";
        } else {
            equation = "outputEquation_" + this.name + "(count*samplingTime,input)";
        }

        return equation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getStateFunctionPart() {
        String stateFunction = "";
        // A static block contributes an empty string, so the state-update step adds nothing to the
        // generated loop.
        if (this.hasState) {
            stateFunction = "stateEquation_" + this.name + "(count*samplingTime,input);\n";
        }
        return stateFunction;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getGlobalVariablePart() {
        String globalVal = "";
        if (this.hasState) {
            // The declaration is preceded by a newline so that it starts on its own line when the
            // parts are concatenated.
            globalVal = globalVal + "\n" + this.stateName + ";";
        }
        return globalVal;
    }

    /**
     * <pre>
     * ユーザ入力の関数は名前の重複を避けるため、サフィックスを加える
     * </pre>
     */
    @Override
    public String getExternalCodePart() {
        try {
            // The cast assumes this generator was only built for a UserDefinedMatxBlock; any other
            // block type makes it throw ClassCastException.
            UserDefinedMatxBlock userDefinedMatxBlock = (UserDefinedMatxBlock) this.block;
            String orgCode = userDefinedMatxBlock.getMatxCode();

            String externalCode = addMethodSuffix(orgCode);
            // Also echoes the rewritten code to standard output.
            System.out.println(externalCode);
            return externalCode;
        } catch (NoSuchParameterException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Plain text replacement: with name b1, "update(" becomes "update_b1(". Any occurrence of
     * these four substrings is rewritten, including one inside a longer identifier or a MaTX
     * comment.
     */
    private String addMethodSuffix(String orgCode) {

        List<String> targetFunctions = new ArrayList<String>();
        targetFunctions.add("initialize(");
        targetFunctions.add("update(");
        targetFunctions.add("stateEquation(");
        targetFunctions.add("outputEquation(");

        String fixedCode = orgCode;
        for (String func : targetFunctions) {
            // Only the opening parenthesis is replaced, so the suffix goes between the function
            // name and its argument list.
            String replace = func.replace("(", "_" + this.name + "(");
            fixedCode = fixedCode.replace(func, replace);
        }

        return fixedCode;
    }
}
