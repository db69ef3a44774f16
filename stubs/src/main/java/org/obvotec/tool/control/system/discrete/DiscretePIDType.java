/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

/** Form of a discrete PID controller (the spelling PARALELL is the one saved in model files). */
public enum DiscretePIDType {
    /** P + I a(z) + D N / (1 + N b(z)) */
    PARALELL,
    /** P (1 + I a(z) + D N / (1 + N b(z))) */
    IDEAL
}
