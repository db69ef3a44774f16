package org.obvotec.nfc.ode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The solvers integrate dx/dt = -x, x(0) = 1, to e^-t. */
public class DoubleEquationSolverTest {

    private static List<double[]> run(DoubleEquationSolver solver) {
        List<double[]> saved = new ArrayList<>();
        solver.solve(new DoubleEquationSystem() {
            @Override
            public double[] initialize(double t0) {
                return new double[] {1};
            }

            @Override
            public double[] derivative(double t, double[] x) {
                return new double[] {-x[0]};
            }

            @Override
            public double getNextEventTime(double t) {
                return Double.POSITIVE_INFINITY;
            }

            @Override
            public void accept(double t, double[] x, boolean save) {
                if (save) {
                    saved.add(new double[] {t, x[0]});
                }
            }
        }, 0, 5);
        assertFalse(solver.isStopping());
        return saved;
    }

    @Test
    public void rungeKuttaFehlbergFollowsExponential() {
        List<double[]> saved = run(new DoubleRungeKuttaFehlberg());
        assertEquals(5, saved.get(saved.size() - 1)[0], 0);
        for (double[] p : saved) {
            assertEquals(Math.exp(-p[0]), p[1], 1.0E-5);
        }
    }

    @Test
    public void rungeKutta4FollowsExponential() {
        DoubleEquationSolver solver = new DoubleRungeKutta4();
        solver.setTimeStep(0.03);
        for (double[] p : run(solver)) {
            assertEquals(Math.exp(-p[0]), p[1], 1.0E-6);
        }
    }
}
