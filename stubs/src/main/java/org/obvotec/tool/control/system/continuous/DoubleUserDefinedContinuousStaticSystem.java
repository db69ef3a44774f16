/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.Method;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/** Static system y = f(t, u) whose function is the user's method. */
public class DoubleUserDefinedContinuousStaticSystem extends DoubleContinuousStaticSystem implements UserDefinedSupport {
    private final UserDefinedFunctions functions;
    private Method outputFunction;

    public DoubleUserDefinedContinuousStaticSystem() {
        this(null);
    }

    /** @param target object whose instance methods are the functions; the input size is automatic until set */
    public DoubleUserDefinedContinuousStaticSystem(Object target) {
        this.functions = new UserDefinedFunctions(target);
        setInputSize(-1);
    }

    @Override
    public UserDefinedFunctions functions() {
        return this.functions;
    }

    public void setOutputFunction(Method function) {
        this.outputFunction = function;
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException {
        return this.functions.invoke(this.outputFunction, Double.valueOf(t), u);
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.functions.initialize();
    }
}
