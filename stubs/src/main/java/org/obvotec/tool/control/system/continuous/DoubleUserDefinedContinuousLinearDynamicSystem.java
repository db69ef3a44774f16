/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.ode.SolverStopException;

/** Linear system whose matrices are computed by the user's MaTX update function (read back by the block). */
public class DoubleUserDefinedContinuousLinearDynamicSystem extends DoubleContinuousLinearDynamicSystem implements UserDefinedSupport {
    private final UserDefinedFunctions functions = new UserDefinedFunctions(null);

    @Override
    public UserDefinedFunctions functions() {
        return this.functions;
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.functions.initialize();
    }
}
