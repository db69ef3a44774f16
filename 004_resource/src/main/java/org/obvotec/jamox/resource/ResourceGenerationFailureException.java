/*
 * Thrown when creating a resource fails.
 */
package org.obvotec.jamox.resource;

/**
 * リソース生成に失敗したことを表す例外です。
 * 
 */
public class ResourceGenerationFailureException extends ResourceException {

    private static final long serialVersionUID = 8445328355882016590L;

    /**
     * {@link ResourceGenerationFailureException}を生成します。
     * 
     * @param message エラーメッセージ
     */
    public ResourceGenerationFailureException(String message) {
        // The message goes unchanged to ResourceException; no cause is attached.
        super(message);
    }
}
