/*
 * Marks a resource that is not a directory; declares no constructor.
 */
package org.obvotec.jamox.resource;

/**
 * リソースがディレクトリではないことを表す例外です。
 * 
 */
public class NotADirectoryException extends ResourceException {

    private static final long serialVersionUID = 1457526774811481301L;
}
