/* Replacement for the maker's MaTX translator library org.obvotec.matj: a built-in function keyword. */
package org.obvotec.matj.function.model;

/** A built-in function name from the function list file. */
public class Function {
    private final String name;

    /** @param name function name */
    public Function(String name) {
        this.name = name;
    }

    /** @return the function name */
    public String getName() {
        return this.name;
    }
}
