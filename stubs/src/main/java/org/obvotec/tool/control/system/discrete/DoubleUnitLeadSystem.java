/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.SystemOperatorException;

/**
 * Unit lead z: y(k) = u(k+1). Only a descriptor realisation exists (singular E); it serves the linear analysis,
 * a simulation is refused because the block is not causal.
 */
public class DoubleUnitLeadSystem extends DoubleDiscreteLinearDynamicSystem {

    public DoubleUnitLeadSystem() {
        setInitialState(new DoubleMatrix(1, 1));
    }

    @Override
    public void setInitialState(DoubleMatrix x0) {
        super.setInitialState(x0);
        setLinearSystem(createLeadSystem(x0.getRowSize()));
    }

    @Override
    public void startSimulation(double t0) {
        throw new SystemOperatorException("A unit lead (z) is not causal and cannot be simulated");
    }
}
