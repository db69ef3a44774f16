/*
 * Generates the .mm code sections for one discrete linear state-space block. It declares one state
 * matrix named after the block and initializes it from the system's initial state. It emits the
 * output equation y = C*x + D*u and the state update x = A*x + B*u. The A to D matrices are
 * embedded as literals through toMmString. Each section is built in a StringWriter and returned as
 * one line of text.
 */
package org.obvotec.jamox.action.realtime;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;

/**
 * DiscreteLinearDynamicSystemBlockの振る舞いを生成するクラス
 */
public class DiscreteLinearDynamicSystemCodeGenerator extends AbstractCodeGenerator {

    /**
     * Field initializers run after the super constructor, so name is already set; for example,
     * name "G" gives "state_G".
     */
    private String stateName = "state_" + name;
    private DoubleDiscreteLinearDynamicSystem system;

    @SuppressWarnings("unchecked")
    public DiscreteLinearDynamicSystemCodeGenerator(BlockModel block) {
        super(block);
        // The cast requires the operator to be a discrete linear system, otherwise a
        // ClassCastException is thrown here.
        system = (DoubleDiscreteLinearDynamicSystem) (block.getControlSystem().getSystemOperator());
    }

    @Override
    public String getGlobalVariablePart() {
        StringWriter mmWriter = new StringWriter();
        try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
            mmOut.println("Matrix " + stateName + ";");
            final String mmCode = mmWriter.toString();
            return mmCode;
        }
    }

    @Override
    public String getInitializePart() {
        StringWriter mmWriter = new StringWriter();
        try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
            // Gives, for example, "state_G=<initial state literal>;" followed by a line break.
            mmOut.println(stateName + "=" + ((MatxObject) system.getInitialState()).toMmString() + ";");
            final String mmCode = mmWriter.toString();
            return mmCode;
        }
    }

    @Override
    public String getOutputFunctionPart() {

        StringWriter mmWriter = new StringWriter();
        try (PrintWriter mmOut = new PrintWriter(mmWriter)) {

            // y = C*x + D*u
            String cMat = ((MatxObject) system.getC()).toMmString();
            String dMat = ((MatxObject) system.getD()).toMmString();
            // Gives, for example, "output = <C>*state_G+<D>*input;", reading the current state
            // before it is updated.
            String outputEq = cMat + "*" + stateName + "+" + dMat + "*input";
            mmOut.println("output = " + outputEq + ";");
            final String mmCode = mmWriter.toString();
            return mmCode;
        }
    }

    @Override
    public String getStateFunctionPart() {

        StringWriter mmWriter = new StringWriter();
        try (PrintWriter mmOut = new PrintWriter(mmWriter)) {

            // x = A*x + B*u
            String aMat = ((MatxObject) system.getA()).toMmString();
            String bMat = ((MatxObject) system.getB()).toMmString();
            // Overwrites the state with its next value computed from the current state and input.
            String stateEq = aMat + "*" + stateName + "+" + bMat + "*input";
            mmOut.println(stateName + " = " + stateEq + ";");
            final String mmCode = mmWriter.toString();
            return mmCode;
        }
    }

    @Override
    public String getExternalCodePart() {
        // An empty string, so nothing extra is written for this section.
        return "";
    }

}
