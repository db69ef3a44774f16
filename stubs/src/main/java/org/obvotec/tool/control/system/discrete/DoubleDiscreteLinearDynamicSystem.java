/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.DoubleLinearSystemOperator;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;

/** Discrete-time linear system E x(k+1) = A x(k) + B u(k), y(k) = C x(k) + D u(k). */
public class DoubleDiscreteLinearDynamicSystem extends DoubleDiscreteDynamicSystem implements DoubleLinearSystemOperator {

    public DoubleDiscreteLinearDynamicSystem() {
        super();
    }

    public DoubleDiscreteLinearDynamicSystem(DoubleLinearSystem system) {
        setLinearSystem(system);
    }

    /** Strictly proper system (D = 0). */
    public DoubleDiscreteLinearDynamicSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c) {
        this(DoubleLinearSystemFactory.createLinearSystem(a, b, c, new DoubleMatrix(c.getRowSize(), b.getColumnSize())));
    }

    /** Sets the model and the input, output and state sizes (keeps initial state and tag). */
    public void setLinearSystem(DoubleLinearSystem system) {
        applyLinearSystem(system);
    }

    @Override
    public DoubleLinearSystem getLinearSystem() {
        return this.linear;
    }

    public DoubleMatrix getA() {
        return this.linear.getA();
    }

    public DoubleMatrix getB() {
        return this.linear.getB();
    }

    public DoubleMatrix getC() {
        return this.linear.getC();
    }

    public DoubleMatrix getD() {
        return this.linear.getD();
    }

    @Override
    public boolean hasDirectFeedthrough() {
        return linearFeedthrough();
    }

    @Override
    public DoubleMatrix stateEquation(int k, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return linearState(x, u);
    }

    @Override
    public DoubleMatrix outputEquation(int k, DoubleMatrix x) throws SolverStopException {
        return linearOutput(x, null);
    }

    @Override
    public DoubleMatrix outputEquation(int k, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return linearOutput(x, u);
    }

    @Override
    public DoubleLinearSystemOperator multiply(DoubleConstantSystem gain) {
        DoubleDiscreteLinearDynamicSystem s = new DoubleDiscreteLinearDynamicSystem(this.linear.multiply(gain.getGain()));
        s.setSamplingInterval(getSamplingInterval());
        return s;
    }
}
