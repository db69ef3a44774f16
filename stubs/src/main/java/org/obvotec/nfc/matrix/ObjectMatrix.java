/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix;

/**
 * Matrix of arbitrary element objects; a new matrix is filled with {@link #zeroElement()}.
 * @param <E> element type
 * @param <M> the concrete matrix type
 */
public abstract class ObjectMatrix<E, M extends ObjectMatrix<E, M>> extends Matrix<E, M> {

    private static final long serialVersionUID = 1L;

    private final Object[] data;

    /**
     * @param rows rows
     * @param columns columns
     */
    protected ObjectMatrix(int rows, int columns) {
        super(rows, columns);
        this.data = new Object[rows * columns];
        E zero = rows * columns == 0 ? null : zeroElement();
        java.util.Arrays.fill(this.data, zero);
    }

    /** @return the element a new matrix is filled with */
    protected abstract E zeroElement();

    @SuppressWarnings("unchecked")
    @Override
    public E getElement(int row, int column) {
        return (E) this.data[offset(row, column)];
    }

    @Override
    public void setElement(int row, int column, E value) {
        this.data[offset(row, column)] = value;
    }
}
