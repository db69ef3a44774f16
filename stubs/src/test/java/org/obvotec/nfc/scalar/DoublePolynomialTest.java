/* Tests of the replacement for the maker's numerics library org.obvotec.nfc. */
package org.obvotec.nfc.scalar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Roots, evaluation at jω, factor labels and C number formats.
 */
public class DoublePolynomialTest {

    private static DoublePolynomial descending(double... c) {
        return new DoublePolynomial(new DoubleMatrix(c).flipLeftRight());
    }

    @Test
    public void rootsOfCubic() {
        DoubleComplexMatrix r = descending(1, 1, -4, -4).roots(); // (s + 1)(s - 2)(s + 2)
        assertEquals(3, r.getRowSize());
        double[] expected = {-2, -1, 2};
        for (int k = 1; k <= 3; k++) {
            assertEquals(expected[k - 1], r.getElement(k).getRealPart(), 1e-12);
            assertEquals(0, r.getElement(k).getImaginaryPart(), 0);
        }
        DoubleComplexMatrix c = descending(1, 2, 5).roots(); // -1 ± 2j
        assertEquals(-1, c.getElement(1).getRealPart(), 1e-12);
        assertEquals(-2, c.getElement(1).getImaginaryPart(), 1e-12);
    }

    @Test
    public void rationalAtJOmega() {
        // 1 / (s + 1) at ω = 1: 0.5 - 0.5j
        DoubleComplexNumber g = new DoubleRationalPolynomial(new DoublePolynomial(1), descending(1, 1)).evaluate(new DoubleComplexNumber(0, 1));
        assertEquals(0.5, g.getRealPart(), 1e-15);
        assertEquals(-0.5, g.getImaginaryPart(), 1e-15);
    }

    @Test
    public void labelsAndFormats() {
        assertEquals("s(s + 1)", DoublePolynomial.getStringFactorization(descending(1, 1, 0).roots(), "s", "%.3G"));
        assertEquals("1", DoubleNumber.toString(1.0, "%.3G"));
        assertEquals("1.23457E+06", DoubleNumber.toString(1234567, "%G"));
        assertEquals("         0.0001", DoubleNumber.toString(1e-4, "%15G"));
        assertEquals(1, descending(0, 1, -0.5).getDegree());
    }
}
