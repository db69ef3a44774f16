/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc;

/**
 * Checked error of a solver run: wraps the real cause (equation failure, numerical failure, too small step).
 */
public class SolverException extends Exception {

    private static final long serialVersionUID = 1L;

    /** @param message description */
    public SolverException(String message) {
        super(message);
    }

    /** @param cause real cause */
    public SolverException(Throwable cause) {
        super(cause);
    }

    /**
     * @param message description
     * @param cause real cause
     */
    public SolverException(String message, Throwable cause) {
        super(message, cause);
    }
}
