package org.obvotec.jamox.core.util;

/**
 * Exception that contains error code
 */
public class JamoxException extends RuntimeException {
    private static final long serialVersionUID = -5158958192573254014L;
    /**
     * Set by every constructor and never changed. The exception is unchecked, so callers are not
     * forced to handle it.
     */
    private int errorCode;

    /**
     * @param string message
     * @param code error code
     */
    public JamoxException(String string, int code) {
        super(string);
        errorCode = code;
    }

    /**
     * @param e original exception
     * @param code error code
     * @param message message
     */
    public JamoxException(String message, Throwable e, int code) {
        super(message, e);
        errorCode = code;
    }

    /**
     * @return error code
     */
    public int getErrorCode() {
        return errorCode;
    }
}
