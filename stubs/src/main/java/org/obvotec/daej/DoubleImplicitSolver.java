/* Replacement for the maker's DAE solver library org.obvotec.daej: a small working substitute written from its callers. */
package org.obvotec.daej;

import org.obvotec.nfc.SolverException;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleEquationAutoSolver;
import org.obvotec.nfc.ode.DoubleEquationSystem;

/**
 * The implicit method shared by the implicit solvers offered in the simulation dialog: the A-stable trapezoidal
 * rule solved by Newton's method with a difference Jacobian, with step-size control on the difference between
 * the explicit predictor and the implicit result.
 */
public abstract class DoubleImplicitSolver extends DoubleEquationAutoSolver {

    @Override
    protected int order() {
        return 1;
    }

    @Override
    protected double trial(DoubleEquationSystem s, double t, double[] y, double h) throws SolverException {
        int n = y.length;
        double[] f0 = s.derivative(t, y);
        double[] predictor = axpy(y, h, f0);
        double[] z = predictor.clone();
        double[] fz = s.derivative(t + h, z);
        double[][] m = new double[n][n];
        for (int j = 0; j < n; j++) {
            double d = 1.0E-7 * Math.max(1, Math.abs(z[j]));
            double[] zj = z.clone();
            zj[j] += d;
            double[] fj = s.derivative(t + h, zj);
            for (int i = 0; i < n; i++) {
                m[i][j] = (i == j ? 1 : 0) - h / 2 * (fj[i] - fz[i]) / d;
            }
        }
        DoubleMatrix inverse = new DoubleMatrix(m).inverse();
        for (int iteration = 0; iteration < 20; iteration++) {
            double[][] r = new double[n][1];
            for (int i = 0; i < n; i++) {
                r[i][0] = z[i] - y[i] - h / 2 * (f0[i] + fz[i]);
            }
            DoubleMatrix dz = inverse.multiply(new DoubleMatrix(r));
            double norm = 0;
            for (int i = 0; i < n; i++) {
                z[i] -= dz.getDoubleElement(i + 1, 1);
                norm = Math.max(norm, Math.abs(dz.getDoubleElement(i + 1, 1)));
            }
            fz = s.derivative(t + h, z);
            if (norm <= 1.0E-3 * this.absoluteTolerance) {
                break;
            }
        }
        System.arraycopy(z, 0, y, 0, n);
        return distance(z, predictor) / 2;
    }
}
