/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system;

/** The "no connection" element of an adjacency matrix; a singleton compared with ==. */
public final class DoubleZeroSystem extends AbstractSystemOperator {
    private static final DoubleZeroSystem INSTANCE = new DoubleZeroSystem();

    private DoubleZeroSystem() {
        super();
    }

    public static DoubleZeroSystem getInstance() {
        return INSTANCE;
    }
}
