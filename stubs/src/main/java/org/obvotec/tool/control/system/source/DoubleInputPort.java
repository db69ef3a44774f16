/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;

/** Input port of a (sub)system: y = u, u being input number n of the enclosing system; size automatic. */
public class DoubleInputPort extends DoubleElementWiseFunction {
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** @return symbol of the port (u1, u2, ...) */
    public String getTag() {
        return this.tag;
    }

    @Override
    protected double function(double t, double u, int i) {
        return u;
    }
}
