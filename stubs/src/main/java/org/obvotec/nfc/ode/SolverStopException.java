/* Replacement for the maker's numerics library org.obvotec.nfc: a small working substitute written from its callers. */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.SolverException;

/** Ends a simulation run as a normal stop (cancel, or a stop requested by a system equation). */
public class SolverStopException extends SolverException {
    private static final long serialVersionUID = 1L;

    public SolverStopException(String message) {
        super(message);
    }

    public SolverStopException(Throwable cause) {
        super(cause);
    }

    public SolverStopException(String message, Throwable cause) {
        super(message, cause);
    }
}
