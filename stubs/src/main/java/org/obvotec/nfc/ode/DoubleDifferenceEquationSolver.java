/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

/** For purely discrete systems: goes from sampling instant to sampling instant (no continuous state). */
public class DoubleDifferenceEquationSolver extends DoubleEquationSolver {

    @Override
    protected double advance(DoubleEquationSystem s, double t, double[] x, double hMax) {
        return hMax;
    }
}
