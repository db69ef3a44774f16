/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discontinuous;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Backlash (play of width deadbandWidth): the output follows u only when u leaves the band around it. */
public class DoubleBacklash extends DoubleElementWiseFunction {
    @Parameter(description = "Deadband width")
    private double deadbandWidth = 1;
    @Parameter(description = "Initial output")
    private double initialOutput = 0;

    @Override
    protected double function(double t, double u, int i) {
        double y = this.lastOutput == null ? this.initialOutput : this.lastOutput.getDoubleElement(i, 1);
        double w = this.deadbandWidth / 2;
        return u - w > y ? u - w : u + w < y ? u + w : y;
    }
}
