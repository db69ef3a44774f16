/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Base of the random sources: a new seeded random value every samplingInterval seconds, held in between. */
public abstract class DoubleRandomSource extends DoubleContinuousSource {
    @Parameter(description = "Seed")
    private int seed = 0;
    @Parameter(description = "Sampling interval")
    private double samplingInterval = 0.1;
    private Random random;
    private final List<Double> values = new ArrayList<>();

    /** @return the next random value */
    protected abstract double next(Random r);

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.random = null;
    }

    @Override
    public DoubleMatrix outputEquation(double t) {
        if (this.random == null) {
            this.random = new Random(this.seed);
            this.values.clear();
        }
        int j = (int) Math.max(0, Math.floor(t / this.samplingInterval + 1e-9));
        while (this.values.size() <= j) {
            this.values.add(next(this.random));
        }
        return scalar(this.values.get(j));
    }
}
