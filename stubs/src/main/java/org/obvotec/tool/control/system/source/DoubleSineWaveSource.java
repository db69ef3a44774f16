/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Sine wave y = amplitude sin(frequency t + phase) + bias (frequency in rad/s, phase in rad). */
public class DoubleSineWaveSource extends DoubleContinuousSource {
    @Parameter(description = "Amplitude")
    private double amplitude = 1;
    @Parameter(description = "Frequency (rad/s)")
    private double frequency = 1;
    @Parameter(description = "Phase (rad)")
    private double phase = 0;
    @Parameter(description = "Bias")
    private double bias = 0;

    public double getAmplitude() {
        return this.amplitude;
    }

    public double getFrequency() {
        return this.frequency;
    }

    public double getPhase() {
        return this.phase;
    }

    public double getBias() {
        return this.bias;
    }

    @Override
    public DoubleMatrix outputEquation(double t) {
        return scalar(this.amplitude * Math.sin(this.frequency * t + this.phase) + this.bias);
    }
}
