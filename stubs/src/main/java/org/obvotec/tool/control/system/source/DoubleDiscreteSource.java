/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.AbstractSystemOperator;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/** Base of the discrete sources y(k) = s(k) at t = k Ts, held in between. */
public abstract class DoubleDiscreteSource extends AbstractSystemOperator implements DoubleSampler {
    private double samplingInterval = 1;

    protected DoubleDiscreteSource() {
        super(0, 1, 0);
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
    public abstract DoubleMatrix outputEquation(int k) throws SolverStopException;

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return outputEquation((int) Math.round(t / this.samplingInterval));
    }
}
