/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import java.util.Random;

import org.obvotec.tool.control.system.parameter.Parameter;

/** Gaussian random signal with the given mean and variance. */
public class DoubleNormalRandomSource extends DoubleRandomSource {
    @Parameter(description = "Mean")
    private double mean = 0;
    @Parameter(description = "Variance")
    private double variance = 1;

    @Override
    protected double next(Random r) {
        return this.mean + Math.sqrt(this.variance) * r.nextGaussian();
    }
}
