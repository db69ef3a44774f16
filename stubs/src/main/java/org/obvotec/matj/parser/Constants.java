/* Replacement for the maker's MaTX translator library org.obvotec.matj: the built-in constants. */
package org.obvotec.matj.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/** The built-in constants of MaTX (PI, EPS, Inf, ...). */
public class Constants {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    /** Creates the table of built-in constants. */
    public Constants() {
        this.values.put("PI", Math.PI);
        this.values.put("EPS", Math.ulp(1.0));
        this.values.put("Inf", Double.POSITIVE_INFINITY);
        this.values.put("MinusInf", Double.NEGATIVE_INFINITY);
        this.values.put("NaN", Double.NaN);
        this.values.put("MAX_VALUE", Double.MAX_VALUE);
        this.values.put("MIN_VALUE", Double.MIN_VALUE);
        this.values.put("INT_MAX", Integer.MAX_VALUE);
        this.values.put("INT_MIN", Integer.MIN_VALUE);
    }

    /** @return the constants by name */
    public Map<String, Object> getValues() {
        return this.values;
    }
}
