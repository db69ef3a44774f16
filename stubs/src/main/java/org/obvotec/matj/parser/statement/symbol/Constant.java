/* Replacement for the maker's MaTX translator library org.obvotec.matj: a value held by a variable. */
package org.obvotec.matj.parser.statement.symbol;

/** A constant value (a plain Java or nfc object). */
public class Constant {
    private final Object value;

    /** @param value the value */
    public Constant(Object value) {
        this.value = value;
    }

    /** @return the value */
    public Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
