/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.AbstractSystemOperator;

/** Base of continuous-time static systems y = f(t, u) (no state, direct feedthrough). */
public abstract class DoubleContinuousStaticSystem extends AbstractSystemOperator {

    protected DoubleContinuousStaticSystem() {
        this(0, 0);
    }

    protected DoubleContinuousStaticSystem(int inputSize, int outputSize) {
        super(inputSize, outputSize, 0);
        setDirectFeedthrough(true);
    }

    /** @return y */
    public abstract DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException;

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return outputEquation(t, u);
    }
}
