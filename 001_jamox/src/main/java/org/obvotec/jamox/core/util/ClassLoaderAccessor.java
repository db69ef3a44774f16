package org.obvotec.jamox.core.util;

/**
 * general classloader getter
 *
 */
public interface ClassLoaderAccessor {
    /**
     * get class loader
     * @return class loader
     */
    public ClassLoader getClassLoder();
}
