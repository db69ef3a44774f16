/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system;

/** A system cannot be set up or evaluated (unchecked). */
public class SystemOperatorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SystemOperatorException(String message) {
        super(message);
    }

    public SystemOperatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
