/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.DoubleLinearSystemOperator;

/** Static gain y = K u (a 1x1 gain also scales a vector input). */
public class DoubleConstantSystem extends ConstantSystem implements DoubleLinearSystemOperator {
    private DoubleMatrix gain;
    private String tag;
    private boolean variable;
    private String expression;

    /** Zero gain with the given numbers of outputs (rows) and inputs (columns). */
    public DoubleConstantSystem(int rows, int columns) {
        this(new DoubleMatrix(rows, columns));
    }

    public DoubleConstantSystem(DoubleMatrix gain) {
        super(gain.getColumnSize(), gain.getRowSize());
        setDirectFeedthrough(true);
        setGain(gain);
    }

    /** Sets K and the sizes (inputs = columns, outputs = rows). */
    public void setGain(DoubleMatrix gain) {
        this.gain = gain;
        setInputSize(gain.getColumnSize());
        setOutputSize(gain.getRowSize());
    }

    public DoubleMatrix getGain() {
        return this.gain;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** @return symbol of the gain */
    public String getTag() {
        return this.tag;
    }

    /** @param variable whether the gain is shown as its symbol */
    public void setVariable(boolean variable) {
        this.variable = variable;
    }

    public boolean isVariable() {
        return this.variable;
    }

    /** @param expression display text (the tag, or the numeric MaTX text) */
    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return this.expression;
    }

    /** @return gain sum this + other */
    public DoubleConstantSystem add(DoubleConstantSystem other) {
        return new DoubleConstantSystem(this.gain.add(other.gain));
    }

    /** @return series connection "other first, then this": gain this.K other.K */
    @Override
    public DoubleConstantSystem multiply(DoubleConstantSystem other) {
        return new DoubleConstantSystem(this.gain.multiply(other.gain));
    }

    /** @return the system with 0 states and D = K */
    @Override
    public DoubleLinearSystem getLinearSystem() {
        int in = this.gain.getColumnSize();
        int out = this.gain.getRowSize();
        return DoubleLinearSystemFactory.createLinearSystem(new DoubleMatrix(0, 0), new DoubleMatrix(0, in), new DoubleMatrix(out, 0), this.gain);
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        if (this.gain.getRowSize() == 1 && this.gain.getColumnSize() == 1 && u.getRowSize() != 1) {
            return u.multiply(this.gain.getDoubleElement(1, 1));
        }
        return this.gain.multiply(u);
    }
}
