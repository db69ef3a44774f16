/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.scalar;

/**
 * Numeric constants.
 */
public final class DoubleNumberUtil {

    /** Machine epsilon of double. */
    public static final double EPS = Math.ulp(1.0);

    private DoubleNumberUtil() {
    }
}
