package org.obvotec.jamox.resource;

/**
 * リソースの場所が不正であることを表す例外です。
 * 
 */
public class InvalidLocationException extends Exception {

    private static final long serialVersionUID = 7203947436213986617L;

    /**
     * {@link InvalidLocationException}のインスタンスを生成します。
     * @param message 説明
     * @param cause 原因
     */
    public InvalidLocationException(final String message, final Throwable cause) {
        // The only constructor requires a cause, which may still be null.
        super(message, cause);
    }
}
