/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.AbstractSystemOperator;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/** Base of discrete sinks: {@link #outputEquation(int, DoubleMatrix)} consumes u(k) once at every sampling instant k Ts. */
public abstract class DoubleDiscreteSink extends AbstractSystemOperator implements DoubleSampler {
    private double samplingInterval = 1;
    private int lastK = Integer.MIN_VALUE;

    protected DoubleDiscreteSink() {
        super(-1, 0, 0);
    }

    @Override
    public void setSamplingInterval(double interval) {
        this.samplingInterval = interval;
    }

    @Override
    public double getSamplingInterval() {
        return this.samplingInterval;
    }

    /** Consumes u(k) (the result is ignored). */
    public abstract DoubleMatrix outputEquation(int k, DoubleMatrix u) throws SolverStopException;

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.lastK = Integer.MIN_VALUE;
    }

    @Override
    public void acceptStep(double t, DoubleMatrix u) throws SolverStopException {
        double r = t / this.samplingInterval;
        int k = (int) Math.round(r);
        if (Math.abs(r - k) < 1e-9 && k != this.lastK) {
            this.lastK = k;
            outputEquation(k, u);
        }
    }
}
