/* Replacement for the maker's MaTX translator library org.obvotec.matj: a table of variables. */
package org.obvotec.matj.parser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.obvotec.matj.parser.statement.symbol.Variable;

/** A table of variables by name (the interpreter's globals, the translator's external names). */
public class Variables {
    private final Map<String, Variable> table = new LinkedHashMap<String, Variable>();

    /** @return all names */
    public Set<String> getVariableNames() {
        return new LinkedHashSet<String>(this.table.keySet());
    }

    /** @return the names of the non-final (user) variables */
    public Set<String> getExternalVariableNames() {
        Set<String> names = new LinkedHashSet<String>();
        for (Variable v : this.table.values()) {
            if (!v.isFinal()) {
                names.add(v.getName());
            }
        }
        return names;
    }

    /**
     * @param name name
     * @return the variable, or null
     */
    public Variable get(String name) {
        return this.table.get(name);
    }

    /** @param v variable to add or replace */
    public void put(Variable v) {
        this.table.put(v.getName(), v);
    }

    /** @param name name of the variable to remove (no-op if absent) */
    public void remove(String name) {
        this.table.remove(name);
    }
}
