/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * Ordered heterogeneous MaTX {@code List}; indices are 1-based. MaTX literal form {@code {a, b}}.
 */
public class MatxList implements MatxObject, Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Object> elements = new ArrayList<>();
    private String format;

    /** @param element appended element */
    public void add(Object element) {
        this.elements.add(element);
    }

    /** @param index 1-based index @return element */
    public Object getObject(int index) {
        return this.elements.get(index - 1);
    }

    /** @param index 1-based index @return element as a matrix */
    public Matrix<?, ?> getMatrix(int index) {
        return (Matrix<?, ?>) getObject(index);
    }

    /** @param index 1-based index @param element new element */
    public void set(int index, Object element) {
        this.elements.set(index - 1, element);
    }

    /** @return number of elements */
    public int size() {
        return this.elements.size();
    }

    /** @param format C number format used by {@link #toString()} */
    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MatxList && ((MatxList) o).elements.equals(this.elements);
    }

    @Override
    public int hashCode() {
        return this.elements.hashCode();
    }

    @Override
    public String toString() {
        return toMmString(this.format);
    }

    @Override
    public String toMmString() {
        return toMmString(null);
    }

    @Override
    public String toMmString(String numberFormat) {
        StringBuilder text = new StringBuilder("{");
        for (Object e : this.elements) {
            text.append(text.length() > 1 ? ", " : "");
            if (e instanceof MatxObject) {
                text.append(((MatxObject) e).toMmString(numberFormat));
            } else if (e instanceof String) {
                text.append('"').append(e).append('"');
            } else if (e instanceof Double) {
                text.append(DoubleNumber.toString((Double) e, numberFormat).trim());
            } else {
                text.append(e);
            }
        }
        return text.append('}').toString();
    }

    /**
     * Reads matrix records (MAT level 4 layout) up to the end of the stream.
     * @param in source
     * @return list of DoubleMatrix / DoubleComplexMatrix
     * @throws IOException on read failure
     */
    public static MatxList readMxFormat(DataInputStream in) throws IOException {
        MatxList list = new MatxList();
        try {
            while (true) {
                list.add(DoubleMatrix.readMxFormat(in));
            }
        } catch (EOFException e) {
            return list;
        }
    }

    /**
     * Writes every element as a matrix record named {@code name_k}.
     * @param out destination
     * @param name base name
     * @throws IOException on write failure or a non-matrix element
     */
    public void writeMxFormat(DataOutputStream out, String name) throws IOException {
        for (int k = 1; k <= size(); k++) {
            Object e = getObject(k);
            if (e instanceof DoubleMatrix) {
                ((DoubleMatrix) e).writeMxFormat(out, name + "_" + k);
            } else if (e instanceof DoubleComplexMatrix) {
                ((DoubleComplexMatrix) e).writeMxFormat(out, name + "_" + k);
            } else {
                throw new IOException("only matrices can be written: element " + k);
            }
        }
    }
}
