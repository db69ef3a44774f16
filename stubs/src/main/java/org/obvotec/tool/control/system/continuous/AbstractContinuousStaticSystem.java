/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;

/** Base of the static classes generated from MM files: outputEq on Matrix values. */
public abstract class AbstractContinuousStaticSystem extends DoubleContinuousStaticSystem {

    protected AbstractContinuousStaticSystem(int inputNumber, int outputNumber) {
        super(inputNumber, outputNumber);
    }

    public abstract Matrix<?, ?> outputEq(double t, Matrix<?, ?> u);

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException {
        return (DoubleMatrix) outputEq(t, u);
    }
}
