/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.UserDefinedFunctions;
import org.obvotec.tool.control.system.continuous.UserDefinedSupport;

/** Gain computed by the user's MaTX update function (read back and set by the block). */
public class DoubleUserDefinedConstantSystem extends DoubleConstantSystem implements UserDefinedSupport {
    private final UserDefinedFunctions functions = new UserDefinedFunctions(null);

    public DoubleUserDefinedConstantSystem(int rows, int columns) {
        super(rows, columns);
    }

    @Override
    public UserDefinedFunctions functions() {
        return this.functions;
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.functions.initialize();
    }
}
