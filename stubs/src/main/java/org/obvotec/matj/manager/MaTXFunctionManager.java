/* Replacement for the maker's MaTX translator library org.obvotec.matj: settings holder (built-ins are hard-coded). */
package org.obvotec.matj.manager;

import java.net.URL;

/** Keeps the system setting URLs; this replacement's built-in functions are hard-coded, so they are only stored. */
public final class MaTXFunctionManager {
    private static final MaTXFunctionManager INSTANCE = new MaTXFunctionManager();
    private URL systemSetting;
    private URL systemSetting4C;
    private URL systemSetting4JMaTX;

    private MaTXFunctionManager() {
    }

    /** @return the instance */
    public static MaTXFunctionManager getInstance() {
        return INSTANCE;
    }

    /** @param url MaTX system setting */
    public void setSystemSetting(URL url) {
        this.systemSetting = url;
    }

    /** @param url CMaTX system setting */
    public void setSystemSetting4C(URL url) {
        this.systemSetting4C = url;
    }

    /** @param url JMaTX system setting */
    public void setSystemSetting4JMaTX(URL url) {
        this.systemSetting4JMaTX = url;
    }
}
