/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;

/** Gnuplot sink drawing X-Y lines: the first half of the inputs are x, the second half y. */
public class GnuplotXYSink extends GnuplotSink {

    @Override
    protected int lineCount(int rows) {
        return (rows - 1) / 2;
    }

    @Override
    protected DoubleMatrix xOf(DoubleMatrix data, int i) {
        return data.getRowVector(1 + i);
    }

    @Override
    protected DoubleMatrix yOf(DoubleMatrix data, int i) {
        return data.getRowVector(1 + lineCount(data.getRowSize()) + i);
    }
}
