/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.AbstractSystemOperator;

/**
 * Product of signals. Operations "*" and "/" per input port; the input is the port signals stacked
 * [u1; u2; ...] of equal size m, the output the element-wise product (size m). With a single port the output is
 * the product (or reciprocal product) of all elements of u (size 1).
 */
public class DoubleProductFunction extends AbstractSystemOperator {
    private String operations = "**";

    public DoubleProductFunction() {
        super(-1, -1, 0);
        setDirectFeedthrough(true);
    }

    /** @param operations one '*' or '/' per input port, e.g. "*&#47;" */
    public void setOperations(String operations) {
        this.operations = operations;
        setInputSize(getInputSize());
    }

    @Override
    public void setInputSize(int size) {
        super.setInputSize(size);
        int ports = this.operations.length();
        super.setOutputSize(size < 0 ? -1 : ports == 1 ? 1 : size / ports);
    }

    @Override
    public void setOutputSize(int size) {
        super.setOutputSize(size);
        if (this.operations.length() > 1) {
            super.setInputSize(size < 0 ? -1 : size * this.operations.length());
        }
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        int ports = this.operations.length();
        int m = ports == 1 ? 1 : u.getRowSize() / ports;
        DoubleMatrix y = new DoubleMatrix(m, 1);
        for (int i = 1; i <= m; i++) {
            double p = 1;
            for (int j = 1; j <= (ports == 1 ? u.getRowSize() : ports); j++) {
                double v = u.getDoubleElement(ports == 1 ? j : (j - 1) * m + i, 1);
                p = this.operations.charAt(ports == 1 ? 0 : j - 1) == '/' ? p / v : p * v;
            }
            y.setElement(i, 1, p);
        }
        return y;
    }
}
