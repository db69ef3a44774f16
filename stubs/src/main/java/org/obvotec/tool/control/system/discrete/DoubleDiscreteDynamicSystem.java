/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.AbstractDynamicSystem;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/**
 * Base of discrete-time dynamic systems x(k+1) = f(k, x, u), y(k) = g(k, x) (or g(k, x, u) with direct
 * feedthrough), evaluated at t = k Ts. Users' classes need a public no-arg constructor that fixes their sizes.
 */
public abstract class DoubleDiscreteDynamicSystem extends AbstractDynamicSystem implements DoubleSampler {
    private double samplingInterval = 1;

    protected DoubleDiscreteDynamicSystem() {
        this(0, 0, 0);
    }

    protected DoubleDiscreteDynamicSystem(int inputSize, int outputSize, int stateSize) {
        super(inputSize, outputSize, stateSize);
    }

    @Override
    public void setSamplingInterval(double interval) {
        this.samplingInterval = interval;
    }

    @Override
    public double getSamplingInterval() {
        return this.samplingInterval;
    }

    /** @return x(k+1) */
    public abstract DoubleMatrix stateEquation(int k, DoubleMatrix x, DoubleMatrix u) throws SolverStopException;

    /** @return y(k) without direct feedthrough */
    public abstract DoubleMatrix outputEquation(int k, DoubleMatrix x) throws SolverStopException;

    /** @return y(k); calls {@link #outputEquation(int, DoubleMatrix)} (override for direct feedthrough) */
    public DoubleMatrix outputEquation(int k, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return outputEquation(k, x);
    }

    @Override
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return stateEquation((int) Math.round(t / this.samplingInterval), x, u);
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return outputEquation((int) Math.round(t / this.samplingInterval), x, u);
    }
}
