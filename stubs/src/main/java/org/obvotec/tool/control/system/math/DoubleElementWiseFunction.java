/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.AbstractSystemOperator;

/**
 * Base of the static element-wise blocks y_i = f(t, u_i): output size follows the input size (-1 until resolved),
 * direct feedthrough. Keeps the last accepted time, input and output for blocks with memory.
 */
public abstract class DoubleElementWiseFunction extends AbstractSystemOperator {
    /** Time of the last accepted step (NaN before the first). */
    protected double lastTime = Double.NaN;
    /** Input and output of the last accepted step (null before the first). */
    protected DoubleMatrix lastInput;
    protected DoubleMatrix lastOutput;

    protected DoubleElementWiseFunction() {
        super(-1, -1, 0);
        setDirectFeedthrough(true);
    }

    @Override
    public void setInputSize(int size) {
        super.setInputSize(size);
        super.setOutputSize(size);
    }

    @Override
    public void setOutputSize(int size) {
        super.setOutputSize(size);
        super.setInputSize(size);
    }

    /** @return y_i for the input element u_i (i is 1-based) */
    protected abstract double function(double t, double u, int i);

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        DoubleMatrix y = new DoubleMatrix(u.getRowSize(), 1);
        for (int i = 1; i <= u.getRowSize(); i++) {
            y.setElement(i, 1, function(t, u.getDoubleElement(i, 1), i));
        }
        return y;
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.lastTime = Double.NaN;
        this.lastInput = null;
        this.lastOutput = null;
    }

    @Override
    public void acceptStep(double t, DoubleMatrix u) throws SolverStopException {
        this.lastOutput = outputEquation(t, null, u);
        this.lastInput = u.clone();
        this.lastTime = t;
    }
}
