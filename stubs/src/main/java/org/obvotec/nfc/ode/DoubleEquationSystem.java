/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.SolverException;

/**
 * The problem a {@link DoubleEquationSolver} runs, implemented by the simulation engine: continuous states x
 * integrated by the solver, plus event instants (sampling instants) on which the solver lands exactly.
 */
public interface DoubleEquationSystem {

    /** Prepares a run; called first. @return the continuous state at t0 (length may be 0) */
    double[] initialize(double t0) throws SolverException;

    /** @return dx/dt at (t, x) */
    double[] derivative(double t, double[] x) throws SolverException;

    /** @return the first event instant strictly after t, or +infinity */
    double getNextEventTime(double t);

    /**
     * Accepts the point (t, x): computes outputs (samplers due at t take new samples), records them when save
     * is true, then performs the discrete updates due at t.
     */
    void accept(double t, double[] x, boolean save) throws SolverException;
}
