/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

/** Marker of the solvers with automatic step-size control (all are DoubleEquationAutoSolver). */
public interface EquationAutoSolver {
    // marker
}
