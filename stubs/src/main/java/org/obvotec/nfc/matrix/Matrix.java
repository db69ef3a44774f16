/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;

import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * Base of all matrices. Indices are 1-based (MaTX); linear indices run column by column.
 * @param <E> element type
 * @param <M> the concrete matrix type
 */
public abstract class Matrix<E, M extends Matrix<E, M>> implements MatxObject, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private static String defaultElementFormat;

    private final int rowSize;
    private final int columnSize;
    private String elementFormat;
    private String name = "";

    /**
     * @param rowSize rows (&gt;= 0)
     * @param columnSize columns (&gt;= 0)
     */
    protected Matrix(int rowSize, int columnSize) {
        if (rowSize < 0 || columnSize < 0) {
            throw new IllegalArgumentException("negative size " + rowSize + "x" + columnSize);
        }
        this.rowSize = rowSize;
        this.columnSize = columnSize;
    }

    /** @return number of rows */
    public int getRowSize() {
        return this.rowSize;
    }

    /** @return number of columns */
    public int getColumnSize() {
        return this.columnSize;
    }

    /** @return 0 when empty, otherwise max(rows, columns) */
    public int length() {
        return isEmpty() ? 0 : Math.max(this.rowSize, this.columnSize);
    }

    /** @return true when there is no element */
    public boolean isEmpty() {
        return this.rowSize * this.columnSize == 0;
    }

    /**
     * @param row 1-based row
     * @param column 1-based column
     * @return element
     */
    public abstract E getElement(int row, int column);

    /**
     * @param row 1-based row
     * @param column 1-based column
     * @param value new element
     */
    public abstract void setElement(int row, int column, E value);

    /**
     * @param rows rows
     * @param columns columns
     * @return new zero matrix of this class
     */
    public abstract M createZero(int rows, int columns);

    /** @return true for complex-valued matrices */
    public abstract boolean isComplex();

    /** @return true for real-valued matrices */
    public boolean isReal() {
        return !isComplex();
    }

    /**
     * @param index 1-based linear index (column-major)
     * @return element
     */
    public E getElement(int index) {
        return getElement((index - 1) % this.rowSize + 1, (index - 1) / this.rowSize + 1);
    }

    /**
     * @param index 1-based linear index (column-major)
     * @param value new element
     */
    public void setElement(int index, E value) {
        setElement((index - 1) % this.rowSize + 1, (index - 1) / this.rowSize + 1, value);
    }

    /**
     * Converts 1-based indices to a 0-based row-major offset, checking the range.
     * @param row 1-based row
     * @param column 1-based column
     * @return offset
     */
    protected int offset(int row, int column) {
        if (row < 1 || row > this.rowSize || column < 1 || column > this.columnSize) {
            throw new IndexOutOfBoundsException("(" + row + ", " + column + ") of " + this.rowSize + "x" + this.columnSize);
        }
        return (row - 1) * this.columnSize + column - 1;
    }

    /**
     * @param row1 first row
     * @param row2 last row (inclusive)
     * @param column1 first column
     * @param column2 last column (inclusive)
     * @return copy of the block
     */
    public M getSubMatrix(int row1, int row2, int column1, int column2) {
        M m = createZero(Math.max(0, row2 - row1 + 1), Math.max(0, column2 - column1 + 1));
        for (int i = row1; i <= row2; i++) {
            for (int j = column1; j <= column2; j++) {
                m.setElement(i - row1 + 1, j - column1 + 1, getElement(i, j));
            }
        }
        ((Matrix<E, M>) m).elementFormat = this.elementFormat;
        return m;
    }

    /**
     * @param rows 1-based row numbers
     * @param columns 1-based column numbers
     * @return selected rows and columns
     */
    public M getSubMatrix(IntMatrix rows, IntMatrix columns) {
        int r = rows.isEmpty() ? 0 : rows.getRowSize() * rows.getColumnSize();
        int c = columns.isEmpty() ? 0 : columns.getRowSize() * columns.getColumnSize();
        M m = createZero(r, c);
        for (int i = 1; i <= r; i++) {
            for (int j = 1; j <= c; j++) {
                m.setElement(i, j, getElement(rows.getElement(i).intValue(), columns.getElement(j).intValue()));
            }
        }
        return m;
    }

    /** @param row 1-based row @return the row as 1xn matrix */
    public M getRowVector(int row) {
        return getSubMatrix(row, row, 1, this.columnSize);
    }

    /** @param from first row @param to last row (inclusive) @return the rows */
    public M getRowVectors(int from, int to) {
        return getSubMatrix(from, to, 1, this.columnSize);
    }

    /** @param column 1-based column @return the column as mx1 matrix */
    public M getColumnVector(int column) {
        return getSubMatrix(1, this.rowSize, column, column);
    }

    /** @return transposed copy */
    public M transpose() {
        M m = createZero(this.columnSize, this.rowSize);
        for (int i = 1; i <= this.rowSize; i++) {
            for (int j = 1; j <= this.columnSize; j++) {
                m.setElement(j, i, getElement(i, j));
            }
        }
        return m;
    }

    /** @return copy with the column order reversed */
    public M flipLeftRight() {
        M m = createZero(this.rowSize, this.columnSize);
        for (int i = 1; i <= this.rowSize; i++) {
            for (int j = 1; j <= this.columnSize; j++) {
                m.setElement(i, this.columnSize + 1 - j, getElement(i, j));
            }
        }
        return m;
    }

    /** @return deep copy (elements of immutable types are shared) */
    @Override
    public M clone() {
        return getSubMatrix(1, this.rowSize, 1, this.columnSize);
    }

    /** @param name variable name that {@link #getPrintingString(String)} prints when it is given none */
    public void setName(String name) {
        this.name = name;
    }

    /** @param format C printf format of elements for this instance */
    public void setElementFormat(String format) {
        this.elementFormat = format;
    }

    /** @return element format of this instance, else the class-wide default (null = lossless) */
    public String getElementFormat() {
        return this.elementFormat != null ? this.elementFormat : defaultElementFormat;
    }

    /** @param format class-wide default element format (null = lossless) */
    public static void setDefaultElementFormat(String format) {
        defaultElementFormat = format;
    }

    /**
     * @param row 1-based row
     * @param column 1-based column
     * @param format C format
     * @return MaTX text of one element
     */
    protected String elementToMmString(int row, int column, String format) {
        Object e = getElement(row, column);
        if (e instanceof MatxObject) {
            return ((MatxObject) e).toMmString(format);
        }
        return e instanceof Number && !(e instanceof Integer) ? DoubleNumber.toString(((Number) e).doubleValue(), format).trim() : String.valueOf(e);
    }

    @Override
    public String toMmString() {
        return toMmString(getElementFormat());
    }

    /** Single line: {@code []}, {@code [1]}, {@code [1, 2]}, {@code [[1, 2][3, 4]]}. */
    @Override
    public String toMmString(String format) {
        StringBuilder text = new StringBuilder("[");
        for (int i = 1; i <= this.rowSize && this.columnSize > 0; i++) {
            text.append(this.rowSize > 1 ? "[" : "");
            for (int j = 1; j <= this.columnSize; j++) {
                text.append(j > 1 ? ", " : "").append(elementToMmString(i, j, format));
            }
            text.append(this.rowSize > 1 ? "]" : "");
        }
        return text.append(']').toString();
    }

    /**
     * @param format C printf format
     * @return one-line text
     */
    public String toString(String format) {
        return toMmString(format);
    }

    /** @return MaTX text, editable and evaluated back */
    @Override
    public String toString() {
        return toMmString();
    }

    /**
     * Writes the elements only: one row per line, elements right-aligned and separated by spaces
     * (element format, "%G" when none is set).
     * @param writer destination
     */
    public void printElements(Writer writer) {
        String format = getElementFormat() == null ? "%G" : getElementFormat();
        String[][] texts = new String[this.rowSize][this.columnSize];
        int width = 0;
        for (int i = 0; i < this.rowSize; i++) {
            for (int j = 0; j < this.columnSize; j++) {
                texts[i][j] = elementToMmString(i + 1, j + 1, format);
                width = Math.max(width, texts[i][j].length());
            }
        }
        try {
            for (String[] row : texts) {
                for (int j = 0; j < row.length; j++) {
                    writer.write((j > 0 ? " " : "") + " ".repeat(width - row[j].length()) + row[j]);
                }
                writer.write(System.lineSeparator());
            }
            writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @param name variable name (empty: the name set last)
     * @return MaTX-style print: header line and the elements
     */
    public String getPrintingString(String name) {
        StringWriter writer = new StringWriter();
        writer.write("=== [ " + (name.isEmpty() ? this.name : name) + " ] : (" + this.rowSize + ", " + this.columnSize + ") "
                + (isComplex() ? "Complex " : "") + "Matrix ===" + System.lineSeparator());
        printElements(writer);
        return writer.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Matrix<?, ?> m = (Matrix<?, ?>) o;
        if (m.rowSize != this.rowSize || m.columnSize != this.columnSize) {
            return false;
        }
        for (int i = 1; i <= this.rowSize; i++) {
            for (int j = 1; j <= this.columnSize; j++) {
                if (!getElement(i, j).equals(m.getElement(i, j))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 31 * this.rowSize + this.columnSize;
        for (int i = 1; i <= this.rowSize; i++) {
            for (int j = 1; j <= this.columnSize; j++) {
                h = 31 * h + getElement(i, j).hashCode();
            }
        }
        return h;
    }
}
