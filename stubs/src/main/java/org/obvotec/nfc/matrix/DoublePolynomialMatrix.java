/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.DoublePolynomial;

/**
 * Matrix of real polynomials (MaTX PoMatrix); 1-based indices.
 */
public class DoublePolynomialMatrix extends ObjectMatrix<DoublePolynomial, DoublePolynomialMatrix> {

    private static final long serialVersionUID = 1L;

    /**
     * @param rows rows
     * @param columns columns
     */
    public DoublePolynomialMatrix(int rows, int columns) {
        super(rows, columns);
    }

    @Override
    protected DoublePolynomial zeroElement() {
        return new DoublePolynomial(0);
    }

    @Override
    public DoublePolynomialMatrix createZero(int rows, int columns) {
        return new DoublePolynomialMatrix(rows, columns);
    }

    @Override
    public boolean isComplex() {
        return false;
    }
}
