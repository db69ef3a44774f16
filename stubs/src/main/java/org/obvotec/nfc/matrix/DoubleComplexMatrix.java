/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix;

import java.io.DataOutput;
import java.io.IOException;

import org.obvotec.nfc.scalar.DoubleComplexNumber;

/**
 * Complex matrix, 1-based indices; kept as a real and an imaginary part.
 */
public class DoubleComplexMatrix extends Matrix<DoubleComplexNumber, DoubleComplexMatrix> {

    private static final long serialVersionUID = 1L;

    private final DoubleMatrix real;
    private final DoubleMatrix imag;

    /**
     * @param rows rows
     * @param columns columns
     */
    public DoubleComplexMatrix(int rows, int columns) {
        this(new DoubleMatrix(rows, columns), new DoubleMatrix(rows, columns));
    }

    /**
     * @param real real part (copied)
     * @param imag imaginary part of the same size (copied)
     */
    public DoubleComplexMatrix(DoubleMatrix real, DoubleMatrix imag) {
        super(real.getRowSize(), real.getColumnSize());
        if (imag.getRowSize() != real.getRowSize() || imag.getColumnSize() != real.getColumnSize()) {
            throw new IllegalArgumentException("size mismatch of real and imaginary part");
        }
        this.real = real.clone();
        this.imag = imag.clone();
    }

    @Override
    public DoubleComplexNumber getElement(int row, int column) {
        return new DoubleComplexNumber(this.real.getDoubleElement(row, column), this.imag.getDoubleElement(row, column));
    }

    @Override
    public void setElement(int row, int column, DoubleComplexNumber value) {
        this.real.setElement(row, column, value.getRealPart());
        this.imag.setElement(row, column, value.getImaginaryPart());
    }

    /** @return copy of the real part */
    public DoubleMatrix getRealPart() {
        return this.real.clone();
    }

    /** @return copy of the imaginary part */
    public DoubleMatrix getImaginaryPart() {
        return this.imag.clone();
    }

    @Override
    public DoubleComplexMatrix createZero(int rows, int columns) {
        return new DoubleComplexMatrix(rows, columns);
    }

    @Override
    public boolean isComplex() {
        return true;
    }

    /**
     * @param out destination
     * @param name variable name
     * @throws IOException on write failure
     */
    public void writeMxFormat(DataOutput out, String name) throws IOException {
        DoubleMatrix.writeRecord(out, name, this.real, this.imag);
    }
}
