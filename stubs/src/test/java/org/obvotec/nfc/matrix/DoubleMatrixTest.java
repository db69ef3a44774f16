/* Tests of the replacement for the maker's numerics library org.obvotec.nfc. */
package org.obvotec.nfc.matrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * MaTX text of matrices and 1-based access.
 */
public class DoubleMatrixTest {

    @Test
    public void toMmString() {
        DoubleMatrix m = new DoubleMatrix(new double[][] {{1, 0.1}, {-3, 2.5e-20}});
        assertEquals("[[1, 0.1][-3, 2.5E-20]]", m.toMmString());
        assertEquals("[2]", new DoubleMatrix(new double[] {2}).toMmString());
        assertEquals("[[0][0]]", new DoubleMatrix(2, 1).toMmString());
        assertEquals("[]", new DoubleMatrix().toMmString());
        assertEquals("[(1, -2)]", new DoubleComplexMatrix(new DoubleMatrix(new double[] {1}), new DoubleMatrix(new double[] {-2})).toMmString());
        assertEquals(-3, m.getDoubleElement(2), 0);
        assertEquals("[[0.1][2.5E-20]]", m.getColumnVector(2).toMmString());
    }
}
