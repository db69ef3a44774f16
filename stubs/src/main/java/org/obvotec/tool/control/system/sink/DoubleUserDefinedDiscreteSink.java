/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import java.lang.reflect.Method;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.UserDefinedFunctions;
import org.obvotec.tool.control.system.continuous.UserDefinedSupport;

/** Sink whose output function (consuming u(k) at each sampling instant) is the user's method. */
public class DoubleUserDefinedDiscreteSink extends DoubleDiscreteSink implements UserDefinedSupport {
    private final UserDefinedFunctions functions;
    private Method outputFunction;

    /** @param target object whose instance methods are the functions */
    public DoubleUserDefinedDiscreteSink(Object target) {
        this.functions = new UserDefinedFunctions(target);
    }

    @Override
    public UserDefinedFunctions functions() {
        return this.functions;
    }

    public void setOutputFunction(Method function) {
        this.outputFunction = function;
    }

    @Override
    public DoubleMatrix outputEquation(int k, DoubleMatrix u) throws SolverStopException {
        return this.functions.invoke(this.outputFunction, Integer.valueOf(k), u);
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        super.startSimulation(t0);
        this.functions.initialize();
    }
}
