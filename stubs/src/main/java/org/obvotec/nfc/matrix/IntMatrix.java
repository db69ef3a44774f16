/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix;

/**
 * Integer matrix, 1-based indices (e.g. the per-state DAE index column).
 */
public class IntMatrix extends Matrix<Integer, IntMatrix> {

    private static final long serialVersionUID = 1L;

    private final int[] data;

    /**
     * @param rows rows
     * @param columns columns
     */
    public IntMatrix(int rows, int columns) {
        super(rows, columns);
        this.data = new int[rows * columns];
    }

    /** @param values elements of a 1xn row vector */
    public IntMatrix(int[] values) {
        this(1, values.length);
        System.arraycopy(values, 0, this.data, 0, values.length);
    }

    /** @param m real matrix; values are truncated to int */
    public IntMatrix(DoubleMatrix m) {
        this(m.getRowSize(), m.getColumnSize());
        for (int i = 1; i <= getRowSize(); i++) {
            for (int j = 1; j <= getColumnSize(); j++) {
                this.data[offset(i, j)] = (int) m.getDoubleElement(i, j);
            }
        }
    }

    @Override
    public Integer getElement(int row, int column) {
        return this.data[offset(row, column)];
    }

    @Override
    public void setElement(int row, int column, Integer value) {
        this.data[offset(row, column)] = value;
    }

    @Override
    public IntMatrix createZero(int rows, int columns) {
        return new IntMatrix(rows, columns);
    }

    @Override
    public boolean isComplex() {
        return false;
    }
}
