/* Replacement for the maker's MaTX translator library org.obvotec.matj: a named variable. */
package org.obvotec.matj.parser.statement.symbol;

/** A variable of a MaTX workspace: name, declared type and current value. */
public class Variable {
    private final String name;
    private final Type declaredType;
    private final boolean fin;
    private Constant value;

    /**
     * @param name name
     * @param declaredType declared type, or null if the value decides
     * @param value initial value
     * @param fin true for built-in constants
     */
    public Variable(String name, Type declaredType, Object value, boolean fin) {
        this.name = name;
        this.declaredType = declaredType;
        this.fin = fin;
        setValue(value);
    }

    /** @return the name */
    public String getName() {
        return this.name;
    }

    /** @return the declared type, or null */
    public Type getDeclaredType() {
        return this.declaredType;
    }

    /** @return the type of the current value (the declared type if the value has none) */
    public Type getType() {
        Type t = Type.of(this.value.getValue());
        return t == null ? this.declaredType : t;
    }

    /** @return the current value */
    public Constant getValue() {
        return this.value;
    }

    /** @return the current value */
    public Constant getConstant() {
        return this.value;
    }

    /** @param v the new value (a raw value or a Constant) */
    public void setValue(Object v) {
        this.value = v instanceof Constant ? (Constant) v : new Constant(v);
    }

    /** @return true for built-in constants */
    public boolean isFinal() {
        return this.fin;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Variable && ((Variable) o).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        Type t = getType();
        return (t == null ? "Object" : t.getJavaName()) + " " + this.name;
    }
}
