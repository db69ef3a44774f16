/* Replacement for the maker's MaTX translator library org.obvotec.matj: a function list read error. */
package org.obvotec.matj.function.model;

/** The function list file could not be read. */
public class FunctionsSerializeDeserializeException extends Exception {
    private static final long serialVersionUID = 1L;

    /** @param cause cause */
    public FunctionsSerializeDeserializeException(Throwable cause) {
        super(cause);
    }
}
