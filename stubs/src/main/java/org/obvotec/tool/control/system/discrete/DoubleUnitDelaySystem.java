/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;

/** Unit delay 1/z: x(k+1) = u(k), y(k) = x(k); the size is the number of rows of the initial state. */
public class DoubleUnitDelaySystem extends DoubleDiscreteLinearDynamicSystem {

    public DoubleUnitDelaySystem() {
        setInitialState(new DoubleMatrix(1, 1));
    }

    @Override
    public void setInitialState(DoubleMatrix x0) {
        super.setInitialState(x0);
        setLinearSystem(createIdentityStateSystem(x0.getRowSize()));
    }
}
