/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;

/** Base of the classes generated from MM files: stateEq/outputEq on Matrix values. */
public abstract class AbstractContinuousDynamicSystem extends DoubleContinuousDynamicSystem {

    protected AbstractContinuousDynamicSystem(int inputNumber, int outputNumber, int stateNumber) {
        super(inputNumber, outputNumber, stateNumber);
    }

    public abstract Matrix<?, ?> stateEq(double t, Matrix<?, ?> x, Matrix<?, ?> u);

    public abstract Matrix<?, ?> outputEq(double t, Matrix<?, ?> x);

    public Matrix<?, ?> outputEq(double t, Matrix<?, ?> x, Matrix<?, ?> u) {
        return outputEq(t, x);
    }

    @Override
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return (DoubleMatrix) stateEq(t, x, u);
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x) throws SolverStopException {
        return (DoubleMatrix) outputEq(t, x);
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return (DoubleMatrix) outputEq(t, x, u);
    }
}
