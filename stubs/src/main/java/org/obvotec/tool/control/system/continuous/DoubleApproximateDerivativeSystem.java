/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;

/** Derivative approximated over the accepted steps: y = (u - u_prev) / (t - t_prev), 0 at the first step. */
public class DoubleApproximateDerivativeSystem extends DoubleElementWiseFunction {

    @Override
    protected double function(double t, double u, int i) {
        if (this.lastInput == null) {
            return 0;
        }
        return t > this.lastTime ? (u - this.lastInput.getDoubleElement(i, 1)) / (t - this.lastTime) : this.lastOutput.getDoubleElement(i, 1);
    }
}
