/*
 * Models a multi-input block that multiplies or divides its inputs. The operation list parameter
 * holds one '*' or '/' per input. updateSystem checks the list, passes it to the
 * DoubleProductFunction and resizes the input ports to its length. addRoute adds the block's
 * inputs and single output to the adjacency matrix when an outgoing link exists.
 */
package org.obvotec.jamox.core.model.block.math;

import java.util.Collections;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleProductFunction;

/**
 * 乗算除算ブロック。入力ごとに掛けるか割るかを演算子のリスト("*"と"/")で指定します。
 * 
 */
public class BLProduct extends MISOBlock {

    private static final ParameterKey OPERATIONLIST = ParameterKey.OPERATION_LIST;

    private DoubleProductFunction system;

    /**
     * インスタンスを生成します。
     */
    public BLProduct() {
        setHintsOfBlock(Messages.getString("BLProduct.0")); //$NON-NLS-1$
        setName(""); //$NON-NLS-1$

        this.system = new DoubleProductFunction();
        // Runs after the system field is assigned because updateSystem writes to it; the default
        // "**" gives two inputs.
        updateSystem();
        setControlSystem(new DoubleSystemBuilder(this.system));
    }

    @Override
    protected void initialize() {
        super.initialize();

        registerParameter(OPERATIONLIST, ParameterPatterns.PRODUCT_OPERATION_LIST, EditorType.TEXTBOX);
    }

    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
        super.setDefaultParameter();
        // Two multiplications by default, giving a two-input product.
        ParameterElements.setParameterExpression(this, OPERATIONLIST, "**"); //$NON-NLS-1$
    }

    /**
     * 演算子のリストを取得します。
     * 
     * @return 入力ポートの順の演算子 ("*" または "/")
     */
    public String getOperations() {
        return (String) ParameterElements.getParameterValue(this, OPERATIONLIST);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
        // A list shorter than two is rejected, so the block always has at least two inputs.
        // ParameterFormatException must be unchecked, since this method declares no exceptions.
        String operations = getOperations();
        if (operations.length() < 2) {
            throw new ParameterFormatException(Messages.getString("BLProduct.1")); //$NON-NLS-1$
        }
        this.system.setOperations(operations);
        changePortSize(operations.length(), 1);
    }

    @Override
    public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
        // Without an outgoing link, nothing is added and the matrix is returned unchanged.
        if (Blocks.getToLink(this) != null) {
            adjacencyMatrix.addMIMO(getInputNodes(), Collections.singletonList(getOutputNode()), getControlSystem());
        }
        return adjacencyMatrix;
    }
}
