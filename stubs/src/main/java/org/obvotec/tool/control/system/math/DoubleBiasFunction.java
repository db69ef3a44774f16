/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import org.obvotec.tool.control.system.parameter.Parameter;

/** Bias y = u + bias. */
public class DoubleBiasFunction extends DoubleElementWiseFunction {
    @Parameter(description = "Bias")
    private double bias = 0;

    @Override
    protected double function(double t, double u, int i) {
        return u + this.bias;
    }
}
