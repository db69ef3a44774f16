/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

import java.lang.reflect.Method;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.UserDefinedFunctions;
import org.obvotec.tool.control.system.continuous.UserDefinedSupport;

/** Discrete system x(k+1) = f(k, x, u), y(k) = g(k, x, u) whose functions are the user's methods. */
public class DoubleUserDefinedDiscreteDynamicSystem extends DoubleDiscreteDynamicSystem implements UserDefinedSupport {
    private final UserDefinedFunctions functions;
    private Method stateFunction;
    private Method outputFunction;

    /** @param target object whose instance methods are the functions; the input size is automatic until set */
    public DoubleUserDefinedDiscreteDynamicSystem(Object target) {
        this.functions = new UserDefinedFunctions(target);
        setInputSize(-1);
        setDirectFeedthrough(true);
    }

    @Override
    public UserDefinedFunctions functions() {
        return this.functions;
    }

    public void setStateFunction(Method function) {
        this.stateFunction = function;
    }

    public void setOutputFunction(Method function) {
        this.outputFunction = function;
    }

    @Override
    public DoubleMatrix stateEquation(int k, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return this.functions.invoke(this.stateFunction, Integer.valueOf(k), x, u);
    }

    @Override
    public DoubleMatrix outputEquation(int k, DoubleMatrix x) throws SolverStopException {
        return outputEquation(k, x, new DoubleMatrix(Math.max(getInputSize(), 0), 1));
    }

    @Override
    public DoubleMatrix outputEquation(int k, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return this.functions.invoke(this.outputFunction, Integer.valueOf(k), x, u);
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.functions.initialize();
    }
}
