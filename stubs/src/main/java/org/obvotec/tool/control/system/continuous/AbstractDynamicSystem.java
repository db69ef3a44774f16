/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.tool.control.system.SystemOperatorException;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.AbstractSystemOperator;
import org.obvotec.tool.control.system.DynamicSystem;

/**
 * Base of the systems with states: initial state, DAE data, the symbolic metadata the blocks set, and the
 * evaluation of a linear model E x' = A x + B u, y = C x + D u used by the linear subclasses.
 */
public abstract class AbstractDynamicSystem extends AbstractSystemOperator implements DynamicSystem {
    private DoubleMatrix initialState;
    private DoubleMatrix initialStateDerivative;
    private IntMatrix index;
    private boolean consistentInitialValue;
    private String tag;
    private int stateNumber;
    /** Linear model of the linear subclasses (null for the others). */
    protected DoubleLinearSystem linear;
    /** Inverse of E, null when E is the identity. */
    private DoubleMatrix inverseE;
    private boolean singularE;
    /** Whether A..E are shown as symbols (index 0..4). */
    private final boolean[] variable = new boolean[5];

    protected AbstractDynamicSystem(int inputSize, int outputSize, int stateSize) {
        super(inputSize, outputSize, stateSize);
    }

    @Override
    public void setInitialState(DoubleMatrix x0) {
        this.initialState = x0;
    }

    /** @return the initial state, cut or padded with zeros to the state size */
    @Override
    public DoubleMatrix getInitialState() {
        return resize(this.initialState, Math.max(getStateSize(), 0));
    }

    public void setInitialStateDerivative(DoubleMatrix dx0) {
        this.initialStateDerivative = dx0;
    }

    public void setIndex(IntMatrix index) {
        this.index = index;
    }

    public void setHasConsistentInitialValue(boolean consistent) {
        this.consistentInitialValue = consistent;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** @return symbol of the block (state vector or gain name) */
    public String getTag() {
        return this.tag;
    }

    public void setStateNumber(int stateNumber) {
        this.stateNumber = stateNumber;
    }

    /** @return number used to name the block's states */
    public int getStateNumber() {
        return this.stateNumber;
    }

    public void setHasVariableA(boolean b) {
        this.variable[0] = b;
    }

    public void setHasVariableB(boolean b) {
        this.variable[1] = b;
    }

    public void setHasVariableC(boolean b) {
        this.variable[2] = b;
    }

    public void setHasVariableD(boolean b) {
        this.variable[3] = b;
    }

    public void setHasVariableE(boolean b) {
        this.variable[4] = b;
    }

    /** @param matrix 'A'..'E' @return whether the matrix is shown as a symbol */
    public boolean hasVariable(char matrix) {
        return this.variable[matrix - 'A'];
    }

    /** @return a copy of m with n rows (zeros where m is missing or short) */
    protected static DoubleMatrix resize(DoubleMatrix m, int n) {
        DoubleMatrix r = new DoubleMatrix(n, 1);
        for (int i = 1; m != null && i <= Math.min(n, m.getRowSize()); i++) {
            r.setElement(i, 1, m.getDoubleElement(i, 1));
        }
        return r;
    }

    /** Takes a linear model and its sizes. */
    protected void applyLinearSystem(DoubleLinearSystem system) {
        this.linear = system;
        setInputSize(system.getInputSize());
        setOutputSize(system.getOutputSize());
        setStateSize(system.getStateSize());
        DoubleMatrix e = system.getE();
        int n = system.getStateSize();
        this.inverseE = null;
        this.singularE = false;
        if (e != null && !e.equals(DoubleMatrix.unit(n, n))) {
            try {
                this.inverseE = e.inverse();
            } catch (RuntimeException ex) {
                this.singularE = true;
            }
        }
    }

    /** @return D != 0 of the linear model */
    protected boolean linearFeedthrough() {
        return this.linear != null && !this.linear.getD().isZero();
    }

    /** @return E^-1 (A x + B u) */
    protected DoubleMatrix linearState(DoubleMatrix x, DoubleMatrix u) {
        if (this.singularE) {
            throw new SystemOperatorException("A descriptor system with singular E cannot be simulated");
        }
        DoubleMatrix f = this.linear.getA().multiply(x).add(this.linear.getB().multiply(u));
        return this.inverseE == null ? f : this.inverseE.multiply(f);
    }

    /** @return C x + D u (D u only with direct feedthrough) */
    protected DoubleMatrix linearOutput(DoubleMatrix x, DoubleMatrix u) {
        DoubleMatrix y = this.linear.getC().multiply(x);
        return linearFeedthrough() ? y.add(this.linear.getD().multiply(u)) : y;
    }

    /**
     * Descriptor realisation of n parallel pure leads (s or z): E = [0 I; 0 0], A = I, B = [0; -I], C = [I 0].
     * @param n signal size
     * @return the improper linear system
     */
    protected static DoubleLinearSystem createLeadSystem(int n) {
        DoubleMatrix e = new DoubleMatrix(2 * n, 2 * n);
        DoubleMatrix b = new DoubleMatrix(2 * n, n);
        DoubleMatrix c = new DoubleMatrix(n, 2 * n);
        for (int i = 1; i <= n; i++) {
            e.setElement(i, n + i, 1);
            b.setElement(n + i, i, -1);
            c.setElement(i, i, 1);
        }
        return DoubleLinearSystemFactory.createLinearSystem(DoubleMatrix.unit(2 * n, 2 * n), b, c, new DoubleMatrix(n, n), e);
    }

    /**
     * A = 0, B = I, C = I, D = 0 of size n (integrator, unit delay).
     * @param n signal size
     * @return the linear system
     */
    protected static DoubleLinearSystem createIdentityStateSystem(int n) {
        return DoubleLinearSystemFactory.createLinearSystem(new DoubleMatrix(n, n), DoubleMatrix.unit(n, n),
                DoubleMatrix.unit(n, n), new DoubleMatrix(n, n));
    }
}
