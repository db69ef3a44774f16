/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

/**
 * Matrix of complex rational polynomials (MaTX complex RaMatrix); elements are any MaTX scalars or rationals; 1-based indices.
 */
public class DoubleComplexRationalPolynomialMatrix extends ObjectMatrix<MatxObject, DoubleComplexRationalPolynomialMatrix> {

    private static final long serialVersionUID = 1L;

    /**
     * @param rows rows
     * @param columns columns
     */
    public DoubleComplexRationalPolynomialMatrix(int rows, int columns) {
        super(rows, columns);
    }

    @Override
    protected MatxObject zeroElement() {
        return new DoubleComplexNumber(0);
    }

    @Override
    public DoubleComplexRationalPolynomialMatrix createZero(int rows, int columns) {
        return new DoubleComplexRationalPolynomialMatrix(rows, columns);
    }

    @Override
    public boolean isComplex() {
        return true;
    }
}
