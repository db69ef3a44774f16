/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.parameter;

/** A parameter field could not be read or written. */
public class ParameterAccessException extends ParameterException {
    private static final long serialVersionUID = 1L;

    public ParameterAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
