package org.obvotec.jamox.resource;

/**
 * {@link Workspace} に該当リソースが存在しないことを表す例外です。
 * 
 */
public class NoSuchResourceException extends ResourceException {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds; changing it
     * breaks deserialization.
     */
    private static final long serialVersionUID = 2890082836468640820L;

    /**
     * {@link NoSuchResourceException} を生成します。
     * 
     * @param message エラーメッセージ
     */
    public NoSuchResourceException(String message) {
        super(message);
    }
}
