/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.DoubleMatrix;

/** A system with states; the engine starts it from {@link #getInitialState()}. */
public interface DynamicSystem {

    /** @param x0 initial state column (not checked against the state size) */
    void setInitialState(DoubleMatrix x0);

    /** @return initial state column with getStateSize() rows */
    DoubleMatrix getInitialState();
}
