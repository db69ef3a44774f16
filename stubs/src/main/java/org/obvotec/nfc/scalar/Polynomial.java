/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matx.MatxObject;

/**
 * Supertype of polynomials (MaTX {@code Polynomial}).
 */
public interface Polynomial extends MatxObject {

    /** @return highest power with a non-zero coefficient (0 for constants) */
    int getDegree();
}
