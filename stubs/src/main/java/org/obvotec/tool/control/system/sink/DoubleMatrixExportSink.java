/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * Sink that records [t; u] at every saving point. {@link #getData()}: row 1 the times, rows 2.. the input
 * components, one column per sample.
 */
public abstract class DoubleMatrixExportSink extends DoubleContinuousSink implements Exporter {
    private final List<double[]> columns = new ArrayList<>();

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) {
        return new DoubleMatrix(0, 1);
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.columns.clear();
    }

    @Override
    public void save(double t, DoubleMatrix u) throws SolverStopException {
        int n = this.columns.size();
        if (n > 0 && this.columns.get(n - 1)[0] == t) {
            this.columns.remove(n - 1);
        }
        double[] c = new double[1 + u.getRowSize()];
        c[0] = t;
        for (int i = 1; i < c.length; i++) {
            c[i] = u.getDoubleElement(i, 1);
        }
        this.columns.add(c);
    }

    /** Clears the recorded data. */
    @Override
    public void open() {
        this.columns.clear();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void close() {
        // nothing to release
    }

    @Override
    public boolean isExportable() {
        return !this.columns.isEmpty();
    }

    @Override
    public abstract void exportData() throws IOException;

    /** @return (1 + inputs) x samples: times in row 1, inputs below */
    public DoubleMatrix getData() {
        int rows = this.columns.isEmpty() ? 1 + Math.max(getInputSize(), 0) : this.columns.get(0).length;
        DoubleMatrix data = new DoubleMatrix(rows, this.columns.size());
        for (int j = 1; j <= this.columns.size(); j++) {
            double[] c = this.columns.get(j - 1);
            for (int i = 1; i <= Math.min(rows, c.length); i++) {
                data.setElement(i, j, c[i - 1]);
            }
        }
        return data;
    }

    /** @return number of recorded samples */
    public int getDataLength() {
        return this.columns.size();
    }
}
