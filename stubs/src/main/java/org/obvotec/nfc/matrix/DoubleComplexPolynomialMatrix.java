/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

/**
 * Matrix of complex polynomials (MaTX complex PoMatrix); elements are any MaTX scalars or polynomials; 1-based indices.
 */
public class DoubleComplexPolynomialMatrix extends ObjectMatrix<MatxObject, DoubleComplexPolynomialMatrix> {

    private static final long serialVersionUID = 1L;

    /**
     * @param rows rows
     * @param columns columns
     */
    public DoubleComplexPolynomialMatrix(int rows, int columns) {
        super(rows, columns);
    }

    @Override
    protected MatxObject zeroElement() {
        return new DoubleComplexNumber(0);
    }

    @Override
    public DoubleComplexPolynomialMatrix createZero(int rows, int columns) {
        return new DoubleComplexPolynomialMatrix(rows, columns);
    }

    @Override
    public boolean isComplex() {
        return true;
    }
}
