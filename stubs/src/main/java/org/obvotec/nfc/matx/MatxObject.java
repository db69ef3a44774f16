/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.matx;

/**
 * A value that MaTX knows; {@link #toMmString()} gives MaTX source text that evaluates back to an equal value.
 */
public interface MatxObject {

    /** @return single-line MaTX text in the object's own (lossless by default) number format */
    String toMmString();

    /**
     * @param format C printf number format (e.g. "%G"); null means lossless
     * @return single-line MaTX text
     */
    String toMmString(String format);
}
