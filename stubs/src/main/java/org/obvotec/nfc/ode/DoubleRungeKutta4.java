/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.SolverException;

/** Classic fixed-step fourth-order Runge-Kutta method. */
public class DoubleRungeKutta4 extends DoubleEquationSolver {

    @Override
    protected double advance(DoubleEquationSystem s, double t, double[] x, double hMax) throws SolverException {
        double h = Math.min(this.timeStep, hMax);
        double[] k1 = s.derivative(t, x);
        double[] k2 = s.derivative(t + h / 2, axpy(x, h / 2, k1));
        double[] k3 = s.derivative(t + h / 2, axpy(x, h / 2, k2));
        double[] k4 = s.derivative(t + h, axpy(x, h, k3));
        for (int i = 0; i < x.length; i++) {
            x[i] += h / 6 * (k1[i] + 2 * k2[i] + 2 * k3[i] + k4[i]);
        }
        return h;
    }
}
