/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Sink that stops the simulation when an input element leaves [lowerLimit, upperLimit]. */
public class DoubleRestrictor extends DoubleContinuousSink {
    @Parameter(description = "Lower bound")
    private double lowerLimit = -1;
    @Parameter(description = "Upper bound")
    private double upperLimit = 1;

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException {
        for (int i = 1; i <= u.getRowSize(); i++) {
            double v = u.getDoubleElement(i, 1);
            if (!(v >= this.lowerLimit && v <= this.upperLimit)) {
                throw new SolverStopException("Input " + i + " = " + v + " left [" + this.lowerLimit + ", " + this.upperLimit + "] at t = " + t);
            }
        }
        return new DoubleMatrix(0, 1);
    }
}
