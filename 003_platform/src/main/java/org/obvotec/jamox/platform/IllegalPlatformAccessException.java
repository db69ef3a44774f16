/*
 * Unchecked exception for a disallowed access to the platform, with or without a message; as an
 * IllegalStateException it is also caught by handlers of that type.
 */
package org.obvotec.jamox.platform;

/**
 * Platformへの不正なアクセスを示す例外。
 * 
 */
public class IllegalPlatformAccessException extends IllegalStateException {

    private static final long serialVersionUID = 1355329102160308003L;

    /**
     * {@link IllegalPlatformAccessException}のインスタンスを生成します。
     */
    public IllegalPlatformAccessException() {
        // nothing
    }

    /**
     * {@link IllegalPlatformAccessException}のインスタンスを生成します。
     * @param s 説明
     */
    public IllegalPlatformAccessException(String s) {
        super(s);
    }
}
