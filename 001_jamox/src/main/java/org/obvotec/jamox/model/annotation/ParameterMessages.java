/*
 * Loads parameters.properties bundles for a package and can place the bundle of a second package
 * beneath the root-locale one as a fallback. getBundle configures the single static control, then
 * calls ResourceBundle.getBundle, whose newBundle callbacks read that configuration. Each lookup
 * therefore depends on the init call just before it.
 */
package org.obvotec.jamox.model.annotation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

class ParameterMessages {
    static final String ROOT_BASE_NAME;
    static final ParameterMessagesControl CONTROL;
    static {
        ROOT_BASE_NAME = ParameterMessages.class.getPackage().getName();
        CONTROL = new ParameterMessagesControl();
    }
    
    static ResourceBundle getBundle(String rootBaseName, String baseName) throws MissingResourceException {
        CONTROL.init(rootBaseName);
        return handleGetBundle(baseName);
    }
    
    private static ResourceBundle handleGetBundle(String baseName) throws MissingResourceException {
        // A base name such as a.b becomes bundle a.b.parameters, read from
        // a/b/parameters.properties.
        return ResourceBundle.getBundle(baseName + ".parameters", CONTROL);
    }
    
    /**
     * Widens setParent, which ResourceBundle declares protected, so newBundle can attach the
     * fallback.
     */
    private static class ParentModifiablePropertyResourceBundle extends PropertyResourceBundle {
        ParentModifiablePropertyResourceBundle(InputStream stream) throws IOException {
            super(stream);
        }
        
        @Override
        public void setParent(ResourceBundle parent) {
            super.setParent(parent);
        }
    }
    
    static class ParameterMessagesControl extends ResourceBundle.Control {
        boolean rootLookupEnabled = true;
        String rootBaseName;
        void init(String rootBaseName) {
            // Null disables the fallback; otherwise it is armed for one use.
            this.rootLookupEnabled = rootBaseName != null;
            this.rootBaseName = rootBaseName;
        }
        
        @Override
        public ResourceBundle newBundle(String baseName, Locale locale,
                String format, ClassLoader loader, boolean reload)
                throws IOException {
            ResourceBundle parent;
            // Only the root-locale candidate gets the fallback. Clearing the flag first stops the
            // nested lookup of the root package from attaching a parent again.
            if(rootLookupEnabled && locale == Locale.ROOT && !baseName.equals(rootBaseName)) {
                rootLookupEnabled = false;
                parent = handleGetBundle(rootBaseName);
            } else {
                parent = null;
            }
            // The format argument is ignored; every candidate is read as a properties file through
            // the loader.
            String resourceName = toResourceName(toBundleName(baseName, locale), "properties"); //$NON-NLS-1$
            try (InputStream stream = loader.getResourceAsStream(resourceName)) {
                if(stream == null) {
                    // When the package has no file for this locale, the fallback bundle stands in
                    // for it; null tells ResourceBundle that this candidate does not exist.
                    if(parent != null) {
                        return parent;
                    } else {
                        return null;
                    }
                }
                ParentModifiablePropertyResourceBundle bundle = new ParentModifiablePropertyResourceBundle(stream);
                if(parent != null) {
                    bundle.setParent(parent);
                }
                return bundle;
            }
        }
    }
}
