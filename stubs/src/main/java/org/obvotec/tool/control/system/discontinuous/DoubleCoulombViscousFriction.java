/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discontinuous;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Coulomb and viscous friction: y = sign(u) coulombFriction + viscousFriction u. */
public class DoubleCoulombViscousFriction extends DoubleElementWiseFunction {
    @Parameter(description = "Coulomb friction value")
    private double coulombFriction = 1;
    @Parameter(description = "Coefficient of viscous friction")
    private double viscousFriction = 1;

    @Override
    protected double function(double t, double u, int i) {
        return Math.signum(u) * this.coulombFriction + this.viscousFriction * u;
    }
}
