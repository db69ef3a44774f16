/* Replacement for the maker's MaTX interpreter library org.obvotec.jmatx: a lexer error (JavaCC style). */
package org.obvotec.jmatx.matxengine;

/** A lexical error; this interpreter reports lexical errors as ScriptException and never throws it. */
public class TokenMgrError extends Error {
    private static final long serialVersionUID = 1L;

    /** @param message message */
    public TokenMgrError(String message) {
        super(message);
    }
}
