/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import org.obvotec.tool.control.system.AbstractSystemOperator;

/** Base of the constant (gain) systems; holds the global flag of the symbolic builder. */
public abstract class ConstantSystem extends AbstractSystemOperator {
    private static boolean requiringABCD;

    protected ConstantSystem(int inputSize, int outputSize) {
        super(inputSize, outputSize, 0);
    }

    /** @param b while true, gain edges are kept as linear systems (0 states, D = gain, symbol = tag) */
    public static void setRequiringABCD(boolean b) {
        requiringABCD = b;
    }

    public static boolean isRequiringABCD() {
        return requiringABCD;
    }
}
