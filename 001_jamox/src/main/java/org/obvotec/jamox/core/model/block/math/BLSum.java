/*
 * Models a summing block with two or three inputs and one output, whose operation list parameter
 * (for example "+-") gives one sign per input. updateSystem parses that text into the operators
 * array and resizes the ports to match. addRoute then turns each connected input into a unit edge
 * toward the output node, flagged true for "+" and false for "-". getOperator is also read by
 * BLSumFigure to draw the signs.
 */
package org.obvotec.jamox.core.model.block.math;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * 加算減算ブロック。
 * 
 */
public class BLSum extends MISOBlock {

    /**
     * Alias for the shared operation-list key; initialize registers it and updateSystem reads it
     * back.
     */
    private static final ParameterKey OPERATIONLIST = ParameterKey.OPERATION_LIST;


    /**
     * One sign per input port, indexed like the ports; replaced by setDefaultParameter and by
     * every successful updateSystem call.
     */
    private String[] operators;


    /**
     * インスタンスを生成します。
     */
    public BLSum() {
        super();

        setHintsOfBlock(Messages.getString("BLSum.0")); //$NON-NLS-1$

        setName(""); //$NON-NLS-1$

        // Runs last, so the operators and port count match the operation list parameter from the
        // moment the block exists.
        updateSystem();
    }

    @Override
    protected void initialize() {
        super.initialize();

        // The list is edited as text and checked against SUM_OPERATION_LIST.
        registerParameter(OPERATIONLIST, ParameterPatterns.SUM_OPERATION_LIST, EditorType.TEXTBOX);
    }

    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
        // The port size "2", the expression "+-" and the operators {"+", "-"} are set together so
        // they agree: the second input is subtracted from the first.
        ParameterElements.setParameterExpression(this, INPUT_PORT_SIZE, "2");
        ParameterElements.setParameterExpression(this, OPERATIONLIST, "+-");
        this.operators = new String[] {"+", "-"};
    }

    /**
     * 演算子を取得します。
     * 
     * @param i 番号
     * @return 演算子
     */
    String getOperator(int i) {
        // Indexes past the end fall back to "+", so a port without a matching operator is treated
        // as added.
        if (i < this.operators.length) {
            return this.operators[i];
        }
        return "+"; //$NON-NLS-1$
    }

    private void setOperator(int i, String operator) {
        this.operators[i] = operator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
        String operationList = (String) ParameterElements.getParameterValue(this, OPERATIONLIST);

        Pattern pattern = Pattern.compile("([\\+\\|-])");//$NON-NLS-1$
        Matcher matcher = pattern.matcher(operationList);

        // Each character counts as one input port, so "+-+" means three inputs.
        int inputPortSize = operationList.length();

        // Any length other than two or three, including an empty list, throws before operators is
        // touched, so the previous operators and ports stay as they were.
        if (inputPortSize != 2 && inputPortSize != 3) {
            throw new ParameterFormatException(Messages.getString("BLSum.6"));
        }

        // First pass copies each character as it stands.
        this.operators = new String[inputPortSize];
        for (int i = 0; i < inputPortSize; i++) {
            this.operators[i] = operationList.substring(i, i + 1);
        }

        // Second pass: each find moves to the next character in the pattern's class and its match
        // overwrites operators[i]; for "+-" both passes give {"+", "-"}.
        for (int i = 0; i < inputPortSize; i++) {
            matcher.find();
            setOperator(i, matcher.group(1));
        }

        // The operator count is passed as the input port size, with 1 as the second argument.
        changePortSize(inputPortSize, 1);
    }

    @Override
    public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
        DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;
        String operation;

        // Without an output link there is no target node, so a warning is logged and the matrix is
        // returned unchanged.
        if (Blocks.getToLink(this) == null) {
            JamoxLogger.warn(Messages.getString("BLSum.1")); //$NON-NLS-1$

            return workMatrix;
        }

        final int toId = Blocks.getToLink(this).getNodeId();

        for (int i = 0; i < getInputPortManager().getPorts().length; i++) {
            if (Blocks.getFromLink(this, i) != null) {
                operation = getOperator(i);

                // For "+-" with inputs from nodes 3 and 4 and output node 7, this adds edge 3 to 7
                // flagged true and edge 4 to 7 flagged false; any other sign adds no edge.
                if (operation.equals("+")) { //$NON-NLS-1$
                    workMatrix.addUnitEdge(Blocks.getFromLink(this, i).getNodeId(), toId, true);
                } else if (operation.equals("-")) { //$NON-NLS-1$
                    workMatrix.addUnitEdge(Blocks.getFromLink(this, i).getNodeId(), toId, false);
                }
            } else {
                // An unconnected input adds nothing and is reported with its 1-based port number.
                JamoxLogger.warn(
                    getName() + Messages.getString("BLSum.2") + (i + 1) + Messages.getString("BLSum.3")); //$NON-NLS-1$
            }
        }

        return workMatrix;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleSystemBuilder getControlSystem() {
        // Returns null; within this class the summation is expressed only through the edges added
        // in addRoute.
        return null;
    }
}
