/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.parameter;

/** Base of reflected parameters; helpers for array element names such as "x[2]". */
public abstract class ParameterContainer {

    /** @return the 0-based index in "name[i]", or -1 without one */
    public static int getIndexOfArray(String name) {
        int b = name.indexOf('[');
        return b < 0 ? -1 : Integer.parseInt(name.substring(b + 1, name.indexOf(']', b)).trim());
    }

    /**
     * The array length that element "name[i]" needs: i+1. Growing an array through
     * {@code setParameter} keeps the existing elements, so reloading element by element restores all of them.
     */
    public static int getArrayLength(String name) {
        return getIndexOfArray(name) + 1;
    }
}
