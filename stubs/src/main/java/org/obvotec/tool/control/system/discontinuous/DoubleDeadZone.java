/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discontinuous;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Dead zone: 0 between start and end, u - end above, u - start below. */
public class DoubleDeadZone extends DoubleElementWiseFunction {
    @Parameter(description = "Start of dead zone")
    private double start = -0.5;
    @Parameter(description = "End of dead zone")
    private double end = 0.5;

    @Override
    protected double function(double t, double u, int i) {
        return u > this.end ? u - this.end : u < this.start ? u - this.start : 0;
    }
}
