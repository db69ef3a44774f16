/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.SolverException;

/** Fixed-step improved Euler (midpoint) method: the slope at the middle of the step. */
public class DoubleImprovedEuler extends DoubleEquationSolver {

    @Override
    protected double advance(DoubleEquationSystem s, double t, double[] x, double hMax) throws SolverException {
        double h = Math.min(this.timeStep, hMax);
        double[] k2 = s.derivative(t + h / 2, axpy(x, h / 2, s.derivative(t, x)));
        for (int i = 0; i < x.length; i++) {
            x[i] += h * k2[i];
        }
        return h;
    }
}
