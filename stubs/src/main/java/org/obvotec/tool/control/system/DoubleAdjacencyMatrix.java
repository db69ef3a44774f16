/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.ObjectMatrix;

/** Matrix of systems: element (i, j) is the system from node i to node j, {@link DoubleZeroSystem} for none. */
public class DoubleAdjacencyMatrix extends ObjectMatrix<DoubleSystemOperator, DoubleAdjacencyMatrix> {
    private static final long serialVersionUID = 1L;

    public DoubleAdjacencyMatrix(int rows, int columns) {
        super(rows, columns);
    }

    @Override
    protected DoubleSystemOperator zeroElement() {
        return DoubleZeroSystem.getInstance();
    }

    @Override
    public DoubleAdjacencyMatrix createZero(int rows, int columns) {
        return new DoubleAdjacencyMatrix(rows, columns);
    }

    @Override
    public boolean isComplex() {
        return false;
    }
}
