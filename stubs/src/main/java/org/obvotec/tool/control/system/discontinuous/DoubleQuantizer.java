/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discontinuous;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Quantizer: y = q round(u / q). */
public class DoubleQuantizer extends DoubleElementWiseFunction {
    @Parameter(description = "Quantization interval")
    private double quantizationInterval = 0.5;

    @Override
    protected double function(double t, double u, int i) {
        return this.quantizationInterval * Math.round(u / this.quantizationInterval);
    }
}
