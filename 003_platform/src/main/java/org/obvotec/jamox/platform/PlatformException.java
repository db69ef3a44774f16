package org.obvotec.jamox.platform;

/**
 * プラットフォームの操作に失敗したことを示す例外。
 * 
 */
public class PlatformException extends Exception {

    private static final long serialVersionUID = 4530162876103562314L;

    /**
     * {@link PlatformException}のインスタンスを生成します。
     * @param message 説明
     */
    public PlatformException(final String message) {
        // A checked exception: callers must catch or declare it.
        super(message);
    }

    /**
     * {@link PlatformException}のインスタンスを生成します。
     * @param message 説明
     * @param cause 原因
     */
    public PlatformException(final String message, final Throwable cause) {
        // Keeps the underlying failure as the cause, so it appears in the stack trace.
        super(message, cause);
    }
}
