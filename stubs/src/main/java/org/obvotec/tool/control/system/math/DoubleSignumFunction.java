/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

/** Signum y = sign(u) (0 at 0). */
public class DoubleSignumFunction extends DoubleElementWiseFunction {

    @Override
    protected double function(double t, double u, int i) {
        return Math.signum(u);
    }
}
