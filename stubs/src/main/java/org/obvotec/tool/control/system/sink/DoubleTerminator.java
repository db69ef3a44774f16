/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;

/** Sink that swallows its input. */
public class DoubleTerminator extends DoubleContinuousSink {

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) {
        return new DoubleMatrix(0, 1);
    }
}
