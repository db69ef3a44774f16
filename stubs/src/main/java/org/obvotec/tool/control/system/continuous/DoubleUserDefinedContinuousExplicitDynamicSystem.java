/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.Method;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperatorException;

/**
 * Continuous system M x' = f(t, x, u), y = g(t, x[, u]) whose functions are the user's methods (compiled MaTX
 * statics or methods of a target object). Without M (or M = I) it is a plain ODE; a singular M (DAE) cannot be
 * simulated by the ODE engine.
 */
public class DoubleUserDefinedContinuousExplicitDynamicSystem extends DoubleContinuousDynamicSystem implements UserDefinedSupport {
    private final UserDefinedFunctions functions;
    /** The state function (3 or, for implicit systems, 4 arguments). */
    protected Method stateFunction;
    private Method outputFunction;
    private Method matrixMFunction;
    private Method jacobianMatrixFunction;
    private boolean jacobianMatrix;
    private DoubleMatrix inverseM;
    private boolean singularM;

    public DoubleUserDefinedContinuousExplicitDynamicSystem() {
        this(null);
    }

    /** @param target object whose instance methods are the functions; the input size is automatic until set */
    public DoubleUserDefinedContinuousExplicitDynamicSystem(Object target) {
        this.functions = new UserDefinedFunctions(target);
        setInputSize(-1);
    }

    @Override
    public UserDefinedFunctions functions() {
        return this.functions;
    }

    public void setStateFunction(Method function) {
        this.stateFunction = function;
    }

    /** @param function g(t, x) or, with direct feedthrough, g(t, x, u) */
    public void setOutputFunction(Method function) {
        this.outputFunction = function;
    }

    public void setMatrixMFunction(Method function) {
        this.matrixMFunction = function;
    }

    public void setJacobianMatrixFunction(Method function) {
        this.jacobianMatrixFunction = function;
    }

    public void setHasJacobianMatrix(boolean b) {
        this.jacobianMatrix = b;
    }

    /** @return M from the user's function (null without one) */
    public DoubleMatrix matrixM() throws SolverStopException {
        return this.functions.invoke(this.matrixMFunction);
    }

    /** @param m the mass matrix M used in simulation (null: identity) */
    public void setMatrixM(DoubleMatrix m) {
        this.inverseM = null;
        this.singularM = false;
        if (m != null && !m.equals(DoubleMatrix.unit(m.getRowSize(), m.getColumnSize()))) {
            try {
                this.inverseM = m.inverse();
            } catch (RuntimeException e) {
                this.singularM = true;
            }
        }
    }

    /** @return x' = M^-1 f(t, x, u) (f itself in trial evaluations) */
    @Override
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        DoubleMatrix f = this.functions.invoke(this.stateFunction, Double.valueOf(t), x, u);
        if (this.singularM && !EquationSolver.isTrial()) {
            throw new SystemOperatorException("a singular matrix M (DAE) cannot be simulated");
        }
        return this.inverseM == null || this.singularM ? f : this.inverseM.multiply(f);
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x) throws SolverStopException {
        return outputEquation(t, x, new DoubleMatrix(Math.max(getInputSize(), 0), 1));
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        if (this.outputFunction != null && this.outputFunction.getParameterCount() == 3) {
            return this.functions.invoke(this.outputFunction, Double.valueOf(t), x, u);
        }
        return this.functions.invoke(this.outputFunction, Double.valueOf(t), x);
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.functions.initialize();
    }
}
