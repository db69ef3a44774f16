/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/** Creates linear systems (the time domain is set by whoever uses them). */
public final class DoubleLinearSystemFactory {

    private DoubleLinearSystemFactory() {
    }

    public static DoubleLinearSystem createLinearSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d) {
        return new DoubleLinearSystem(a, b, c, d, null, null);
    }

    public static DoubleLinearSystem createLinearSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d,
            DoubleMatrix e) {
        return new DoubleLinearSystem(a, b, c, d, e, null);
    }

    public static DoubleLinearSystem createLinearSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d,
            DoubleMatrix e, IntMatrix index) {
        return new DoubleLinearSystem(a, b, c, d, e, index);
    }

    /**
     * A SISO realization of g: controllable canonical form of its proper part (states = denominator degree); an
     * improper g adds a chain of k+1 descriptor states for its polynomial part of degree k.
     */
    public static DoubleLinearSystem createLinearSystem(DoubleRationalPolynomial g) {
        double[] num = coefficients(g.getNumerator().getCoefficients());
        double[] den = coefficients(g.getDenominator().getCoefficients());
        int n = den.length - 1;
        double lead = den[n];
        // polynomial division num = q den + r
        int k = Math.max(num.length - 1 - n, 0);
        double[] q = new double[k + 1];
        double[] r = java.util.Arrays.copyOf(num, Math.max(num.length, n + 1));
        for (int i = num.length - 1 - n; i >= 0; i--) {
            q[i] = r[i + n] / lead;
            for (int j = 0; j <= n; j++) {
                r[i + j] -= q[i] * den[j];
            }
        }
        int extra = k > 0 ? k + 1 : 0;
        int size = n + extra;
        DoubleMatrix a = new DoubleMatrix(size, size);
        DoubleMatrix b = new DoubleMatrix(size, 1);
        DoubleMatrix c = new DoubleMatrix(1, size);
        DoubleMatrix d = new DoubleMatrix(1, 1);
        for (int i = 1; i < n; i++) {
            a.setElement(i, i + 1, 1);
        }
        for (int j = 0; j < n; j++) {
            a.setElement(n, j + 1, -den[j] / lead);
            c.setElement(1, j + 1, r[j] / lead);
        }
        if (n > 0) {
            b.setElement(n, 1, 1);
        }
        if (extra == 0) {
            d.setElement(1, 1, q[0]);
            return createLinearSystem(a, b, c, d);
        }
        // N x' = x - e u with the shift N: x(n+i) = u^(k+1-i)
        DoubleMatrix e = DoubleMatrix.unit(size, size);
        for (int i = 1; i <= extra; i++) {
            e.setElement(n + i, n + i, 0);
            a.setElement(n + i, n + i, 1);
            if (i < extra) {
                e.setElement(n + i, n + i + 1, 1);
            }
            c.setElement(1, n + i, q[k + 1 - i]);
        }
        b.setElement(size, 1, -1);
        return createLinearSystem(a, b, c, d, e);
    }

    private static double[] coefficients(DoubleMatrix m) {
        double[] a = new double[m.getRowSize() * m.getColumnSize()];
        for (int i = 0; i < a.length; i++) {
            a[i] = m.getDoubleElement(i + 1);
        }
        int n = a.length;
        while (n > 1 && a[n - 1] == 0) {
            n--;
        }
        return java.util.Arrays.copyOf(a, Math.max(n, 1));
    }
}
