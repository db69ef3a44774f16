/*
 * Extends RuntimeException, so methods can throw it without declaring it; the no-argument
 * constructor leaves the message null.
 */
package org.obvotec.jamox.resource;

/**
 * リソースの操作に失敗したことを表す例外です。
 * 
 */
public class ResourceException extends RuntimeException {

    private static final long serialVersionUID = -2190443508611632052L;

    /**
     * {@link ResourceException}のインスタンスを生成します。
     */
    public ResourceException() {
        // nothing
    }

    /**
     * {@link ResourceException}のインスタンスを生成します。
     * @param message 説明
     */
    public ResourceException(final String message) {
        super(message);
    }
}
