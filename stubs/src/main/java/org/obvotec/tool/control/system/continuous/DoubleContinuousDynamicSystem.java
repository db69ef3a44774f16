/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * Base of continuous-time dynamic systems x' = f(t, x, u), y = g(t, x) (or g(t, x, u) with direct feedthrough).
 * Users' classes need a public no-arg constructor that fixes their sizes.
 */
public abstract class DoubleContinuousDynamicSystem extends AbstractDynamicSystem {

    protected DoubleContinuousDynamicSystem() {
        this(0, 0, 0);
    }

    protected DoubleContinuousDynamicSystem(int inputSize, int outputSize, int stateSize) {
        super(inputSize, outputSize, stateSize);
    }

    /** @return x' */
    @Override
    public abstract DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException;

    /** @return y without direct feedthrough */
    public abstract DoubleMatrix outputEquation(double t, DoubleMatrix x) throws SolverStopException;

    /** @return y; calls {@link #outputEquation(double, DoubleMatrix)} (override for direct feedthrough) */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return outputEquation(t, x);
    }
}
