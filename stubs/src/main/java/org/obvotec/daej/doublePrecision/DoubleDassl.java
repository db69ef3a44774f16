/* Replacement for the maker's DAE solver library org.obvotec.daej: a small working substitute written from its callers. */
package org.obvotec.daej.doublePrecision;

import org.obvotec.daej.DoubleImplicitSolver;

/** Implicit solver offered as "DoubleDassl"; integrates with the shared implicit method of {@link DoubleImplicitSolver}. */
public class DoubleDassl extends DoubleImplicitSolver {
    // the shared implicit method
}
