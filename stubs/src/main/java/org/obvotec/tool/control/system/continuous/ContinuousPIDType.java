/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

/** Form of a PID controller (the spelling PARALELL is the one saved in model files). */
public enum ContinuousPIDType {
    /** P + I/s + D N s/(s + N) */
    PARALELL,
    /** P (1 + I/s + D N s/(s + N)) */
    IDEAL
}
