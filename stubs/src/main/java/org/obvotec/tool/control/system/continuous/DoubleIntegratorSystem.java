/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;

/** Integrator 1/s: x' = u, y = x; the size is the number of rows of the initial state. */
public class DoubleIntegratorSystem extends DoubleContinuousLinearDynamicSystem {

    public DoubleIntegratorSystem() {
        setInitialState(new DoubleMatrix(1, 1));
    }

    @Override
    public void setInitialState(DoubleMatrix x0) {
        super.setInitialState(x0);
        setLinearSystem(createIdentityStateSystem(x0.getRowSize()));
    }
}
