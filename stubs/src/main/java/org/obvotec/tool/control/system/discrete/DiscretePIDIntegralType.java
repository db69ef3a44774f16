/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

/** Discrete approximation of 1/s: Ts/(z-1), Ts z/(z-1), (Ts/2)(z+1)/(z-1). */
public enum DiscretePIDIntegralType {
    FORWARD_EULER(0),
    BACKWARD_EULER(1),
    TRAPEZOIDAL(0.5);

    private final double gamma;

    DiscretePIDIntegralType(double gamma) {
        this.gamma = gamma;
    }

    /** @return weight of the current input in the integral (0, 1 or 1/2) */
    public double getGamma() {
        return this.gamma;
    }
}
