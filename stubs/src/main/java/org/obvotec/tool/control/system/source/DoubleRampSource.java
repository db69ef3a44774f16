/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Ramp: y = initialOutput + slope (t - startTime) from startTime on, initialOutput before. */
public class DoubleRampSource extends DoubleContinuousSource {
    @Parameter(description = "Slope")
    private double slope = 1;
    @Parameter(description = "Start time")
    private double startTime = 0;
    @Parameter(description = "Initial output")
    private double initialOutput = 0;

    @Override
    public DoubleMatrix outputEquation(double t) {
        return scalar(this.initialOutput + (t < this.startTime ? 0 : this.slope * (t - this.startTime)));
    }
}
