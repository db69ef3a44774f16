/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleLinearSystemOperator;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;

/** Continuous-time linear system E x' = A x + B u, y = C x + D u. */
public class DoubleContinuousLinearDynamicSystem extends DoubleContinuousDynamicSystem implements DoubleLinearSystemOperator {
    private boolean transferFunction;

    public DoubleContinuousLinearDynamicSystem() {
        super();
    }

    public DoubleContinuousLinearDynamicSystem(DoubleLinearSystem system) {
        setLinearSystem(system);
    }

    /** Sets the model and the input, output and state sizes (keeps initial state and tag). */
    public void setLinearSystem(DoubleLinearSystem system) {
        applyLinearSystem(system);
    }

    @Override
    public DoubleLinearSystem getLinearSystem() {
        return this.linear;
    }

    @Override
    public boolean hasDirectFeedthrough() {
        return linearFeedthrough();
    }

    @Override
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return linearState(x, u);
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x) throws SolverStopException {
        return linearOutput(x, null);
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return linearOutput(x, u);
    }

    @Override
    public DoubleLinearSystemOperator multiply(DoubleConstantSystem gain) {
        return new DoubleContinuousLinearDynamicSystem(this.linear.multiply(gain.getGain()));
    }

    /** @param b whether the system comes from a transfer function block */
    public void setTransferFunction(boolean b) {
        this.transferFunction = b;
    }

    public boolean isTransferFunction() {
        return this.transferFunction;
    }
}
