/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.AbstractSystemOperator;

/** Base of the sources y = s(t) (no input; one output unless set otherwise). */
public abstract class DoubleContinuousSource extends AbstractSystemOperator {

    protected DoubleContinuousSource() {
        this(1);
    }

    /** @param outputSize output size, -1 for automatic */
    protected DoubleContinuousSource(int outputSize) {
        super(0, outputSize, 0);
    }

    /** @return y(t) */
    public abstract DoubleMatrix outputEquation(double t) throws SolverStopException;

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return outputEquation(t);
    }

    /** @return the 1x1 matrix [v] */
    protected static DoubleMatrix scalar(double v) {
        return new DoubleMatrix(new double[][] {{v}});
    }
}
