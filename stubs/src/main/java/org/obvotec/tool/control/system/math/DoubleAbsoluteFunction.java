/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

/** Absolute value y = |u|. */
public class DoubleAbsoluteFunction extends DoubleElementWiseFunction {

    @Override
    protected double function(double t, double u, int i) {
        return Math.abs(u);
    }
}
