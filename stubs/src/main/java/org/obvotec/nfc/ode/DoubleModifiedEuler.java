/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.SolverException;

/** Fixed-step modified Euler (Heun) method: the mean of the slopes at both ends of the step. */
public class DoubleModifiedEuler extends DoubleEquationSolver {

    @Override
    protected double advance(DoubleEquationSystem s, double t, double[] x, double hMax) throws SolverException {
        double h = Math.min(this.timeStep, hMax);
        double[] k1 = s.derivative(t, x);
        double[] k2 = s.derivative(t + h, axpy(x, h, k1));
        for (int i = 0; i < x.length; i++) {
            x[i] += h / 2 * (k1[i] + k2[i]);
        }
        return h;
    }
}
