/*
 * Defines a single-input block that outputs the product of the input vector's elements. It uses a
 * DoubleProductFunction with the single operator "*" and has no block parameters to default or
 * update.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleProductFunction;

/**
 * 入力ベクトルの要素の積を出力するブロック。
 */
public class BLProductSISO extends SISOBlock {

    /**
     * コンストラクタ
     */
    public BLProductSISO() {
        setHintsOfBlock(Messages.getString("BLProductSISO.0")); //$NON-NLS-1$
        DoubleProductFunction system = new DoubleProductFunction();
        // Set directly, so BLProduct's minimum-length check does not apply here.
        system.setOperations("*"); //$NON-NLS-1$
        setControlSystem(new DoubleSystemBuilder(system));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
        // このブロックのパラメータはないです
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
    }
}
