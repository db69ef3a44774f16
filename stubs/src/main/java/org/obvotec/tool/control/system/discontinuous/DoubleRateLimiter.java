/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discontinuous;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Rate limiter: the slope of y between accepted steps stays within [fallingSlewRate, risingSlewRate]. */
public class DoubleRateLimiter extends DoubleElementWiseFunction {
    @Parameter(description = "Rising slew rate")
    private double risingSlewRate = 1;
    @Parameter(description = "Falling slew rate")
    private double fallingSlewRate = -1;

    @Override
    protected double function(double t, double u, int i) {
        if (this.lastOutput == null || t <= this.lastTime) {
            return this.lastOutput == null ? u : this.lastOutput.getDoubleElement(i, 1);
        }
        double y = this.lastOutput.getDoubleElement(i, 1);
        double dt = t - this.lastTime;
        return Math.min(Math.max(u, y + this.fallingSlewRate * dt), y + this.risingSlewRate * dt);
    }
}
