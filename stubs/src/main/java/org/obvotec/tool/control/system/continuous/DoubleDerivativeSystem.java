/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * Exact derivative y = du/dt. Linear model: the descriptor realisation of s (the signal size is the number of rows
 * of the initial state); simulated as a difference quotient over the accepted steps.
 */
public class DoubleDerivativeSystem extends DoubleContinuousLinearDynamicSystem {
    private final DoubleApproximateDerivativeSystem quotient = new DoubleApproximateDerivativeSystem();

    public DoubleDerivativeSystem() {
        setInitialState(new DoubleMatrix(1, 1));
    }

    @Override
    public void setInitialState(DoubleMatrix x0) {
        super.setInitialState(x0);
        setLinearSystem(createLeadSystem(x0.getRowSize()));
    }

    @Override
    public boolean hasDirectFeedthrough() {
        return true;
    }

    @Override
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) {
        return new DoubleMatrix(getStateSize(), 1);
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return this.quotient.outputEquation(t, x, u);
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.quotient.startSimulation(t0);
    }

    @Override
    public void acceptStep(double t, DoubleMatrix u) throws SolverStopException {
        this.quotient.acceptStep(t, u);
    }
}
