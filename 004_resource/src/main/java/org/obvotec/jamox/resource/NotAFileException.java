/*
 * Marks a resource that is not a file; declares no constructor.
 */
package org.obvotec.jamox.resource;

/**
 * リソースがファイルではないことを表す例外です。
 * 
 */
public class NotAFileException extends ResourceException {

    private static final long serialVersionUID = -3844496048757136478L;
}
