/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperatorException;

/**
 * Fully implicit system F(t, x, x', u) = 0, y = g(t, x[, u]). For the ODE engine x' is found from F = 0 by
 * Newton's method with a finite-difference Jacobian (index 0 only).
 */
public class DoubleUserDefinedContinuousImplicitDynamicSystem extends DoubleUserDefinedContinuousExplicitDynamicSystem {
    private DoubleMatrix guess;

    /** @return the residual F(t, x, dx, u) */
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix dx, DoubleMatrix u) throws SolverStopException {
        return functions().invoke(this.stateFunction, Double.valueOf(t), x, dx, u);
    }

    /** @return x' solving F(t, x, x', u) = 0 */
    @Override
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        int n = x.getRowSize();
        DoubleMatrix dx = this.guess != null && this.guess.getRowSize() == n ? this.guess.clone() : new DoubleMatrix(n, 1);
        for (int iteration = 0; iteration < 50; iteration++) {
            DoubleMatrix r = stateEquation(t, x, dx, u);
            if (r.isZero() || norm(r) < 1e-12) {
                break;
            }
            DoubleMatrix jacobian = new DoubleMatrix(n, n);
            for (int j = 1; j <= n; j++) {
                double h = 1e-7 * Math.max(1, Math.abs(dx.getDoubleElement(j, 1)));
                DoubleMatrix d = dx.clone();
                d.setElement(j, 1, dx.getDoubleElement(j, 1) + h);
                DoubleMatrix rj = stateEquation(t, x, d, u);
                for (int i = 1; i <= n; i++) {
                    jacobian.setElement(i, j, (rj.getDoubleElement(i, 1) - r.getDoubleElement(i, 1)) / h);
                }
            }
            try {
                dx = dx.subtract(jacobian.inverse().multiply(r));
            } catch (RuntimeException e) {
                throw new SystemOperatorException("dF/dx' is singular: only index-0 implicit systems can be simulated", e);
            }
        }
        this.guess = dx;
        return dx;
    }

    private static double norm(DoubleMatrix r) {
        double s = 0;
        for (int i = 1; i <= r.getRowSize(); i++) {
            s = Math.max(s, Math.abs(r.getDoubleElement(i, 1)));
        }
        return s;
    }
}
