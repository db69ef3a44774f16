/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.SolverException;

/** Embedded Runge-Kutta-Fehlberg 4(5) with step-size control (the 5th-order result is kept). */
public class DoubleRungeKuttaFehlberg extends DoubleEquationAutoSolver {
    private static final double[][] A = {{}, {1.0 / 4}, {3.0 / 32, 9.0 / 32},
        {1932.0 / 2197, -7200.0 / 2197, 7296.0 / 2197}, {439.0 / 216, -8, 3680.0 / 513, -845.0 / 4104},
        {-8.0 / 27, 2, -3544.0 / 2565, 1859.0 / 4104, -11.0 / 40}};
    private static final double[] C = {0, 1.0 / 4, 3.0 / 8, 12.0 / 13, 1, 1.0 / 2};
    private static final double[] B5 = {16.0 / 135, 0, 6656.0 / 12825, 28561.0 / 56430, -9.0 / 50, 2.0 / 55};
    private static final double[] B4 = {25.0 / 216, 0, 1408.0 / 2565, 2197.0 / 4104, -1.0 / 5, 0};

    @Override
    protected int order() {
        return 4;
    }

    @Override
    protected double trial(DoubleEquationSystem s, double t, double[] y, double h) throws SolverException {
        int n = y.length;
        double[][] k = new double[6][];
        for (int j = 0; j < 6; j++) {
            double[] z = y.clone();
            for (int l = 0; l < j; l++) {
                for (int i = 0; i < n; i++) {
                    z[i] += h * A[j][l] * k[l][i];
                }
            }
            k[j] = s.derivative(t + C[j] * h, z);
        }
        double[] y4 = y.clone();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < 6; j++) {
                y[i] += h * B5[j] * k[j][i];
                y4[i] += h * B4[j] * k[j][i];
            }
        }
        return distance(y, y4);
    }
}
