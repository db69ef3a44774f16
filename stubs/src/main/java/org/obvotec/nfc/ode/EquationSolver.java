/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

/** Root of the solvers; holds the process-wide trial flag. */
public abstract class EquationSolver {
    private static volatile boolean trial;

    /** @param trial true while equations are evaluated only as a test (failures become SolverStopException) */
    public static void setTrial(boolean trial) {
        EquationSolver.trial = trial;
    }

    public static boolean isTrial() {
        return trial;
    }
}
