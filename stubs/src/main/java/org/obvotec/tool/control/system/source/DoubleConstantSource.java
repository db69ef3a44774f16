/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Constant y = constant (its elements as a column). */
public class DoubleConstantSource extends DoubleContinuousSource {
    @Parameter(description = "Constant value")
    private DoubleMatrix constant = scalar(1);

    /** @return the constant as entered */
    public DoubleMatrix getConstant() {
        return this.constant;
    }

    @Override
    public int getOutputSize() {
        return this.constant.getRowSize() * this.constant.getColumnSize();
    }

    @Override
    public DoubleMatrix outputEquation(double t) {
        DoubleMatrix y = new DoubleMatrix(getOutputSize(), 1);
        for (int i = 1; i <= getOutputSize(); i++) {
            y.setElement(i, 1, this.constant.getDoubleElement(i));
        }
        return y;
    }
}
