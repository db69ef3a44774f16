/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import java.lang.reflect.Method;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.UserDefinedFunctions;
import org.obvotec.tool.control.system.continuous.UserDefinedSupport;

/** Source y = s(t) whose output function is the user's method. */
public class DoubleUserDefinedContinuousSource extends DoubleContinuousSource implements UserDefinedSupport {
    private final UserDefinedFunctions functions;
    private Method outputFunction;
    private Method openFunction;
    private Method closeFunction;

    public DoubleUserDefinedContinuousSource() {
        this(null);
    }

    /** @param target object whose instance methods are the functions */
    public DoubleUserDefinedContinuousSource(Object target) {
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
    public DoubleMatrix outputEquation(double t) throws SolverStopException {
        return this.functions.invoke(this.outputFunction, Double.valueOf(t));
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.functions.initialize();
        this.functions.invoke(this.openFunction);
    }

    /** @param function called at the start of every run */
    public void setOpenFunction(Method function) {
        this.openFunction = function;
    }

    /** @param function called at the end of every run */
    public void setCloseFunction(Method function) {
        this.closeFunction = function;
    }

    @Override
    public void endSimulation(double t1) throws SolverStopException {
        this.functions.invoke(this.closeFunction);
    }
}
