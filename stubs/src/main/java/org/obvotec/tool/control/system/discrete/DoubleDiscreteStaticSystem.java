/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.AbstractSystemOperator;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/** Base of discrete-time static systems y(k) = h(k, u(k)) evaluated at t = k Ts (direct feedthrough). */
public abstract class DoubleDiscreteStaticSystem extends AbstractSystemOperator implements DoubleSampler {
    private double samplingInterval = 1;

    protected DoubleDiscreteStaticSystem() {
        this(0, 0);
    }

    protected DoubleDiscreteStaticSystem(int inputSize, int outputSize) {
        super(inputSize, outputSize, 0);
        setDirectFeedthrough(true);
    }

    @Override
    public void setSamplingInterval(double interval) {
        this.samplingInterval = interval;
    }

    @Override
    public double getSamplingInterval() {
        return this.samplingInterval;
    }

    /** @return y(k) */
    public abstract DoubleMatrix outputEquation(int k, DoubleMatrix u) throws SolverStopException;

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return outputEquation((int) Math.round(t / this.samplingInterval), u);
    }
}
