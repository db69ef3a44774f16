/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import java.util.Random;

import org.obvotec.tool.control.system.parameter.Parameter;

/** Uniformly distributed random signal in [minimum, maximum]. */
public class DoubleUniformRandomSource extends DoubleRandomSource {
    @Parameter(description = "Minimum")
    private double minimum = -1;
    @Parameter(description = "Maximum")
    private double maximum = 1;

    @Override
    protected double next(Random r) {
        return this.minimum + (this.maximum - this.minimum) * r.nextDouble();
    }
}
