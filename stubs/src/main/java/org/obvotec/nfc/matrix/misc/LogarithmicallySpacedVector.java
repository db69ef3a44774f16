/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matrix.misc;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * MATLAB-style logspace.
 */
public final class LogarithmicallySpacedVector {

    private LogarithmicallySpacedVector() {
    }

    /**
     * @param minPower first value is 10^minPower
     * @param maxPower last value is 10^maxPower
     * @param n number of points
     * @return 1xn row vector
     */
    public static DoubleMatrix create(double minPower, double maxPower, int n) {
        DoubleMatrix v = new DoubleMatrix(1, n);
        for (int k = 0; k < n; k++) {
            v.setElement(1, k + 1, Math.pow(10, n == 1 ? maxPower : minPower + (maxPower - minPower) * k / (n - 1)));
        }
        return v;
    }

    /**
     * @param minPower first value is 10^minPower
     * @param maxPower last value is 10^maxPower
     * @return 1x50 row vector
     */
    public static DoubleMatrix create(double minPower, double maxPower) {
        return create(minPower, maxPower, 50);
    }
}
