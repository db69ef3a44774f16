/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

/** Informed of the simulated time after each accepted step. */
public interface DoubleEquationSolverObserver {

    /** @throws InterruptedException to cancel the run */
    void notify(double t) throws InterruptedException;
}
