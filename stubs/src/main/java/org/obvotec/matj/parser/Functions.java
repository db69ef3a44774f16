/* Replacement for the maker's MaTX translator library org.obvotec.matj: a table of functions. */
package org.obvotec.matj.parser;

import java.util.ArrayList;
import java.util.List;

/** A table of MaTX functions. */
public class Functions {
    private final List<Function> list = new ArrayList<Function>();

    /** @param f function to add; replaces one with the same signature */
    public void add(Function f) {
        Function old = get(f.getSignature());
        if (old != null) {
            this.list.remove(old);
        }
        this.list.add(f);
    }

    /**
     * @param signature signature
     * @return the matching function, or null
     */
    public Function get(Signature signature) {
        for (Function f : this.list) {
            if (f.getSignature().equals(signature)) {
                return f;
            }
        }
        return null;
    }

    /**
     * @param matxName MaTX name
     * @param argc number of arguments
     * @return the first function of that name and arity, or null
     */
    public Function find(String matxName, int argc) {
        for (Function f : this.list) {
            if (f.getMatxName().equals(matxName) && f.getArguments().size() == argc) {
                return f;
            }
        }
        return null;
    }

    /** @return the functions in definition order */
    public List<Function> toList() {
        return new ArrayList<Function>(this.list);
    }
}
