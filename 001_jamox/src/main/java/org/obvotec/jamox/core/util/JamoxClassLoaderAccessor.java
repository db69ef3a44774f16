package org.obvotec.jamox.core.util;

/**
 * class loader getter
 *
 */
public class JamoxClassLoaderAccessor implements ClassLoaderAccessor {
    final Class<?> mainClass;

    /**
     * create new instance
     * @param mainClass main class
     */
    public JamoxClassLoaderAccessor(Class<?> mainClass) {
        this.mainClass = mainClass;
    }

    @Override
    public ClassLoader getClassLoder() {
        // Returns null for a class loaded by the bootstrap loader.
        return mainClass.getClassLoader();
    }
}
