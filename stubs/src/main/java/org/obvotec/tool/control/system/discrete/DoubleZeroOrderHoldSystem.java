/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/** Zero-order hold: y(t) = u(k Ts) for k Ts <= t < (k+1) Ts (the engine holds a sampler's output). */
public class DoubleZeroOrderHoldSystem extends DoubleElementWiseFunction implements DoubleSampler {
    private double samplingInterval = 1;

    @Override
    public void setSamplingInterval(double interval) {
        this.samplingInterval = interval;
    }

    @Override
    public double getSamplingInterval() {
        return this.samplingInterval;
    }

    @Override
    protected double function(double t, double u, int i) {
        return u;
    }
}
