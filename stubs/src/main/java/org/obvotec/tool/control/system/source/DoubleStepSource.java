/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Step: initialValue before stepTime, finalValue from stepTime on. */
public class DoubleStepSource extends DoubleContinuousSource {
    @Parameter(description = "Step time")
    private double stepTime = 1;
    @Parameter(description = "Initial value")
    private double initialValue = 0;
    @Parameter(description = "Final value")
    private double finalValue = 1;

    @Override
    public DoubleMatrix outputEquation(double t) {
        return scalar(t < this.stepTime ? this.initialValue : this.finalValue);
    }
}
