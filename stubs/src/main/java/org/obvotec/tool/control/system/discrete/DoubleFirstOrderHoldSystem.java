/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;

/**
 * First-order hold: samples u every Ts and extrapolates the last two samples linearly,
 * y(t) = u(k) + (u(k) - u(k-1)) (t - k Ts) / Ts; passes u through until the first sample.
 */
public class DoubleFirstOrderHoldSystem extends DoubleElementWiseFunction {
    private double samplingInterval = 1;
    private double sampleTime = Double.NaN;
    private DoubleMatrix sample;
    private DoubleMatrix previousSample;

    /** @param interval sampling interval Ts in seconds */
    public void setSamplingInterval(double interval) {
        this.samplingInterval = interval;
    }

    @Override
    protected double function(double t, double u, int i) {
        if (this.sample == null) {
            return u;
        }
        double uk = this.sample.getDoubleElement(i, 1);
        double slope = this.previousSample == null ? 0 : (uk - this.previousSample.getDoubleElement(i, 1)) / this.samplingInterval;
        return uk + slope * (t - this.sampleTime);
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        super.startSimulation(t0);
        this.sample = null;
        this.previousSample = null;
        this.sampleTime = Double.NaN;
    }

    @Override
    public void acceptStep(double t, DoubleMatrix u) throws SolverStopException {
        double k = Math.floor(t / this.samplingInterval + 1e-9);
        if (this.sample == null || k * this.samplingInterval > this.sampleTime) {
            this.previousSample = this.sample;
            this.sample = u.clone();
            this.sampleTime = k * this.samplingInterval;
        }
    }
}
