/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Pulse train: amplitude during the first pulseWidth percent of every period from phaseDelay on, else 0. */
public class DoublePulseSource extends DoubleContinuousSource {
    @Parameter(description = "Amplitude")
    private double amplitude = 1;
    @Parameter(description = "Period")
    private double period = 2;
    @Parameter(description = "Pulse width (% of period)")
    private double pulseWidth = 50;
    @Parameter(description = "Phase delay")
    private double phaseDelay = 0;

    @Override
    public DoubleMatrix outputEquation(double t) {
        double s = t - this.phaseDelay;
        boolean on = s >= 0 && s - Math.floor(s / this.period) * this.period < this.pulseWidth / 100 * this.period;
        return scalar(on ? this.amplitude : 0);
    }
}
