/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.SystemOperatorException;

/**
 * Source playing recorded data: row 1 the times, rows 2.. the signals, one column per sample. Linear
 * interpolation in time, the end values held outside. Output size = rows - 1 (-1 without data).
 */
public abstract class DoubleDataSource extends DoubleContinuousSource {
    private DoubleMatrix data;

    protected DoubleDataSource() {
        super(-1);
    }

    /** @param data the samples (row 1 time), null for none */
    public void setData(DoubleMatrix data) {
        this.data = data;
        setOutputSize(data == null ? -1 : data.getRowSize() - 1);
    }

    @Override
    public DoubleMatrix outputEquation(double t) {
        if (this.data == null || this.data.getColumnSize() == 0) {
            throw new SystemOperatorException("No data for the source");
        }
        return interpolate(this.data, t);
    }

    /** @return rows 2.. of data interpolated linearly at time t (row 1), end values held */
    static DoubleMatrix interpolate(DoubleMatrix data, double t) {
        int n = data.getColumnSize();
        int j = 1;
        while (j < n - 1 && t >= data.getDoubleElement(1, j + 1)) {
            j++;
        }
        int k = Math.min(j + 1, n);
        double t0 = data.getDoubleElement(1, j);
        double t1 = data.getDoubleElement(1, k);
        double w = t1 > t0 ? Math.min(Math.max((t - t0) / (t1 - t0), 0), 1) : 0;
        DoubleMatrix y = new DoubleMatrix(data.getRowSize() - 1, 1);
        for (int i = 2; i <= data.getRowSize(); i++) {
            y.setElement(i - 1, 1, (1 - w) * data.getDoubleElement(i, j) + w * data.getDoubleElement(i, k));
        }
        return y;
    }
}
