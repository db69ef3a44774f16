/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discontinuous;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Saturation: y = min(max(u, lowerLimit), upperLimit). */
public class DoubleSaturation extends DoubleElementWiseFunction {
    @Parameter(description = "Upper limit")
    private double upperLimit = 0.5;
    @Parameter(description = "Lower limit")
    private double lowerLimit = -0.5;

    @Override
    protected double function(double t, double u, int i) {
        return Math.min(Math.max(u, this.lowerLimit), this.upperLimit);
    }
}
