/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matx;

/**
 * Marker of MaTX "Array" values; implemented by subclasses of the real and complex matrices.
 */
public interface MatxArray extends MatxObject {
}
