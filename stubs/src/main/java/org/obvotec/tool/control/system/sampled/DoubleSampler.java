/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sampled;

/** A discrete system sampled every {@link #getSamplingInterval()} seconds; its output is held in between. */
public interface DoubleSampler {

    /** @param interval sampling interval in seconds */
    void setSamplingInterval(double interval);

    double getSamplingInterval();
}
