/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;
import org.obvotec.tool.control.system.parameter.Parameter;

/**
 * Transport delay y(t) = u(t - delayTime), interpolated linearly in the accepted steps; initialOutput before
 * the first delayed sample. Size follows the input.
 */
public class DoubleTransportDelay extends DoubleElementWiseFunction {
    @Parameter(description = "Time delay")
    private double delayTime = 1;
    @Parameter(description = "Initial output")
    private double initialOutput = 0;
    private final List<Double> times = new ArrayList<>();
    private final List<DoubleMatrix> inputs = new ArrayList<>();

    public DoubleTransportDelay() {
        setDirectFeedthrough(false);
    }

    @Override
    protected double function(double t, double u, int i) {
        double tq = t - this.delayTime;
        int n = this.times.size();
        if (n == 0 || tq < this.times.get(0)) {
            return this.initialOutput;
        }
        int lo = 0;
        int hi = n - 1;
        if (tq >= this.times.get(hi)) {
            return this.inputs.get(hi).getDoubleElement(i, 1);
        }
        while (hi - lo > 1) {
            int mid = (lo + hi) / 2;
            if (this.times.get(mid) <= tq) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        double t0 = this.times.get(lo);
        double u0 = this.inputs.get(lo).getDoubleElement(i, 1);
        double u1 = this.inputs.get(hi).getDoubleElement(i, 1);
        return u0 + (u1 - u0) * (tq - t0) / (this.times.get(hi) - t0);
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        super.startSimulation(t0);
        this.times.clear();
        this.inputs.clear();
    }

    @Override
    public void acceptStep(double t, DoubleMatrix u) throws SolverStopException {
        int n = this.times.size();
        if (n > 0 && t <= this.times.get(n - 1)) {
            this.times.remove(n - 1);
            this.inputs.remove(n - 1);
        }
        this.times.add(t);
        this.inputs.add(u.clone());
    }
}
