/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/** Sink that shows its input on a {@link DoubleDisplay} at every saving point. */
public class DoubleDisplaySink extends DoubleContinuousSink {
    private DoubleDisplay display;

    public void setDisplay(DoubleDisplay display) {
        this.display = display;
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) {
        return new DoubleMatrix(0, 1);
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        if (this.display != null) {
            this.display.open(getInputSize());
        }
    }

    @Override
    public void save(double t, DoubleMatrix u) throws SolverStopException {
        if (this.display != null) {
            this.display.display(t, u);
        }
    }

    @Override
    public void endSimulation(double t1) throws SolverStopException {
        if (this.display != null) {
            this.display.close();
        }
    }
}
