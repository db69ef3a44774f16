/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matx.MatxObject;

/**
 * Supertype of rational polynomials (MaTX {@code Rational}).
 */
public interface RationalPolynomial extends MatxObject {

    /** @return degree of the numerator */
    int getNumeratorDegree();

    /** @return degree of the denominator */
    int getDenominatorDegree();
}
