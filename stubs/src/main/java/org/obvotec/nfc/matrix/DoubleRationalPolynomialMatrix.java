/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * Matrix of real rational polynomials, e.g. a transfer-function matrix (row = output, column = input; MaTX RaMatrix); 1-based indices.
 */
public class DoubleRationalPolynomialMatrix extends ObjectMatrix<DoubleRationalPolynomial, DoubleRationalPolynomialMatrix> {

    private static final long serialVersionUID = 1L;

    /**
     * @param rows rows
     * @param columns columns
     */
    public DoubleRationalPolynomialMatrix(int rows, int columns) {
        super(rows, columns);
    }

    @Override
    protected DoubleRationalPolynomial zeroElement() {
        return new DoubleRationalPolynomial(new DoublePolynomial(0));
    }

    @Override
    public DoubleRationalPolynomialMatrix createZero(int rows, int columns) {
        return new DoubleRationalPolynomialMatrix(rows, columns);
    }

    @Override
    public boolean isComplex() {
        return false;
    }

    /** Prints every element as a fraction, headed by its (output, input) position. */
    @Override
    public String getPrintingString(String name) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= getRowSize(); i++) {
            for (int j = 1; j <= getColumnSize(); j++) {
                text.append(name).append('(').append(i).append(", ").append(j).append(") =").append(System.lineSeparator())
                        .append(getElement(i, j).getPrintingString("", getElementFormat()));
            }
        }
        return text.toString();
    }
}
