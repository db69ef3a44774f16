/* Replacement for the maker's DAE solver library org.obvotec.daej: a small working substitute written from its callers. */
package org.obvotec.daej.adapter;

import org.obvotec.daej.DoubleImplicitSolver;

/** Implicit solver offered as "RADAU5forOde"; integrates with the shared implicit method of {@link DoubleImplicitSolver}. */
public class RADAU5forOde extends DoubleImplicitSolver {
    // the shared implicit method
}
