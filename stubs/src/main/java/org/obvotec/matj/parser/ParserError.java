/* Replacement for the maker's MaTX translator library org.obvotec.matj: a syntax error. */
package org.obvotec.matj.parser;

/** A MaTX syntax error; the message names the file, line and column. */
public class ParserError extends Exception {
    private static final long serialVersionUID = 1L;

    /** @param message message */
    public ParserError(String message) {
        super(message);
    }
}
