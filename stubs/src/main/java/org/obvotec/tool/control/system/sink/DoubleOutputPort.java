/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import org.obvotec.tool.control.system.math.DoubleElementWiseFunction;

/** Output port of a (sub)system: y = u is output number n of the enclosing system; size automatic. */
public class DoubleOutputPort extends DoubleElementWiseFunction {
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** @return symbol of the port (y1, y2, ...) */
    public String getTag() {
        return this.tag;
    }

    @Override
    protected double function(double t, double u, int i) {
        return u;
    }
}
