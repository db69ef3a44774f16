/* Replacement for the maker's MaTX translator library org.obvotec.matj: the built-in function keyword list. */
package org.obvotec.matj.function.model;

import java.util.ArrayList;
import java.util.List;

/** The list of built-in function names. */
public class Functions {
    private final List<Function> function = new ArrayList<Function>();

    /** @return the functions (modifiable) */
    public List<Function> getFunction() {
        return this.function;
    }
}
