/*
 * Thrown when a resource with the same path already exists.
 */
package org.obvotec.jamox.resource;

/**
 * 既に同じパスのリソースが存在するだということを表す例外です。
 * 
 */
public class ResourceAlreadyExistsException extends ResourceException {

    private static final long serialVersionUID = 5321285311422726910L;

    /**
     * {@link ResourceAlreadyExistsException}を生成します。
     * 
     * @param message エラーメッセージ
     */
    public ResourceAlreadyExistsException(String message) {
        // The message goes unchanged to ResourceException; no cause is attached.
        super(message);
    }
}
