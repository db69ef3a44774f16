/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;

/** Clock: y = t. */
public class DoubleClockSource extends DoubleContinuousSource {

    @Override
    public DoubleMatrix outputEquation(double t) {
        return scalar(t);
    }
}
