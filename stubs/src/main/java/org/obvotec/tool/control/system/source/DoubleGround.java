/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;

/** Ground: y = 0, size automatic. */
public class DoubleGround extends DoubleContinuousSource {

    public DoubleGround() {
        super(-1);
    }

    @Override
    public DoubleMatrix outputEquation(double t) {
        return new DoubleMatrix(Math.max(getOutputSize(), 0), 1);
    }
}
