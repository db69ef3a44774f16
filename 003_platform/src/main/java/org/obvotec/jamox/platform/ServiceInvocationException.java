package org.obvotec.jamox.platform;

/**
 * サービスの呼び出しに失敗した事を示す例外。
 * 
 */
public class ServiceInvocationException extends Exception {

    private static final long serialVersionUID = -969919908952217373L;

    /**
     * {@link ServiceInvocationException}のインスタンスを生成します。
     * @param message メッセージ
     * @param cause 原因
     */
    public ServiceInvocationException(final String message, final Throwable cause) {
        // Failure reports name the cause's class rather than this one, so a cause is expected.
        super(message, cause);
    }
}
