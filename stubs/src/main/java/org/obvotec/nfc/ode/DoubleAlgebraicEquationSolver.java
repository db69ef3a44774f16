/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

/** For systems without states: evaluates the outputs every time step and at the sampling instants. */
public class DoubleAlgebraicEquationSolver extends DoubleEquationSolver {

    @Override
    protected double advance(DoubleEquationSystem s, double t, double[] x, double hMax) {
        return Math.min(this.timeStep, hMax);
    }
}
