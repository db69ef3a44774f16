/*
 * Models a summing block with any number of inputs, one per character of its operation list, which
 * defaults to "++". updateSystem turns the list both into operator strings for drawing and into a
 * Boolean list in which true means "+". addRoute hands the input nodes, the output node and that
 * Boolean list to the matrix as one summation, instead of adding one edge per input.
 */
package org.obvotec.jamox.core.model.block.math;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * 加算減算ブロック。
 * 
 * 
 * 
 */
public class BLSumRectangle extends MISOBlock {
    /**
     * Alias for the shared operation-list key; registered in initialize and read in updateSystem.
     */
    private static final ParameterKey OPERATION_LIST = ParameterKey.OPERATION_LIST;

    /**
     * One sign per input port, used by getOperator for drawing.
     */
    private String[] operators;

    /**
     * One flag per input in port order, true for "+" and false for anything else; passed to
     * addSum.
     */
    private List<Boolean> plusMinusList;

    /**
     * インスタンスを生成します。
     */
    public BLSumRectangle() {
        super();

        setHintsOfBlock(Messages.getString("BLSumRectangle.0")); //$NON-NLS-1$

        setName(""); //$NON-NLS-1$

        updateSystem();
    }

    @Override
    protected void initialize() {
        super.initialize();

        registerParameter(OPERATION_LIST, ParameterPatterns.SUM_OPERATION_LIST, EditorType.TEXTBOX);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
        // The superclass defaults are set first, then both inputs default to "+".
        super.setDefaultParameter();

        this.operators = new String[] {"+", "+"};

        ParameterElements.setParameterExpression(this, OPERATION_LIST, "++");
    }

    /**
     * 演算子の取得
     * 
     * @param i 番号
     * @return 演算子
     */
    String getOperator(int i) {
        // Indexes past the end read as "+".
        if (i < this.operators.length) {
            return this.operators[i];
        }

        return "+"; //$NON-NLS-1$
    }

    private List<Boolean> getPlusMinusList() {
        return this.plusMinusList;
    }

    private void setOperationList(String[] operators) {
        // Replaced rather than cleared, so each call starts a new list; "+-+" gives [true, false,
        // true].
        this.plusMinusList = new ArrayList<Boolean>();

        for (int i = 0; i < operators.length; i++) {
            if (operators[i].equals("+")) { //$NON-NLS-1$
                this.plusMinusList.add(true);
            } else {
                this.plusMinusList.add(false);
            }
        }
    }

    private void setOperator(int i, String plusMinusOperator) {
        this.operators[i] = plusMinusOperator;
    }

    @Override
    public void updateSystem() {
        // The raw expression text is read, and its length alone decides the input count; unlike
        // BLSum no length range is enforced here.
        String operationList = ParameterElements.getParameterExpression(this, OPERATION_LIST);

        Pattern pattern = Pattern.compile("([\\+\\|\\-])"); //$NON-NLS-1$
        Matcher matcher = pattern.matcher(operationList);

        int inputPortSize = operationList.length();

        this.operators = new String[inputPortSize];
        for (int i = 0; i < inputPortSize; i++) {
            this.operators[i] = operationList.substring(i, i + 1);
        }

        // The Boolean list is built from the verbatim characters, before the regex pass rewrites
        // operators.
        setOperationList(this.operators);

        // Each find advances to the next sign character and overwrites operators[i] with it.
        for (int i = 0; i < inputPortSize; i++) {
            matcher.find();
            setOperator(i, matcher.group(1));
        }

        // The operator count is passed as the input port size, with 1 as the second argument.
        changePortSize(inputPortSize, 1);
    }

    @Override
    public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
        final DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;

        // With no output link the matrix is returned unchanged and nothing is logged.
        if (Blocks.getToLink(this) == null) {
            return workMatrix;
        }

        // All inputs are added as one sum, with the signs taken from plusMinusList in port order.
        workMatrix.addSum(getInputNodes(), getOutputNode(), getPlusMinusList());

        return workMatrix;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleSystemBuilder getControlSystem() {
        // Returns null; this block contributes only through addSum in addRoute.
        return null;
    }
}
