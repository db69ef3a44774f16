/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.AbstractSystemOperator;

/** Base of the sinks: no output, input size automatic; {@link #outputEquation(double, DoubleMatrix)} consumes u at every accepted step. */
public abstract class DoubleContinuousSink extends AbstractSystemOperator {

    protected DoubleContinuousSink() {
        super(-1, 0, 0);
    }

    /** Consumes the input (the result is ignored). */
    public abstract DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException;

    @Override
    public void acceptStep(double t, DoubleMatrix u) throws SolverStopException {
        outputEquation(t, u);
    }
}
