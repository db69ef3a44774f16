/* Replacement for the maker's MaTX translator library org.obvotec.matj: a function signature. */
package org.obvotec.matj.parser;

import java.util.List;

/** Name and MaTX argument type names of a function. */
public class Signature {
    private final String name;
    private final List<String> argumentTypes;

    /**
     * @param name function name
     * @param argumentTypes MaTX type names, e.g. "Real", "Matrix"
     */
    public Signature(String name, List<String> argumentTypes) {
        this.name = name;
        this.argumentTypes = argumentTypes;
    }

    /** @return the MaTX argument type names */
    public List<String> getArgumentTypes() {
        return this.argumentTypes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Signature && ((Signature) o).name.equals(this.name) && ((Signature) o).argumentTypes.equals(this.argumentTypes);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.argumentTypes.hashCode();
    }
}
