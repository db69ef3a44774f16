/* Replacement for the maker's MaTX interpreter library org.obvotec.jmatx: a load error. */
package org.obvotec.jmatx.matxengine;

/** A syntax or run error while loading MaTX text; the message gives the line (and column). */
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    /** @param message message */
    public ParseException(String message) {
        super(message);
    }
}
