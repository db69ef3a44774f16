/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

/** Frequency response of a linear system as gain (dB) and unwrapped phase (degrees). */
public class DoubleBode {
    private final DoubleLinearSystem system;
    private final double samplingInterval;

    public DoubleBode(DoubleLinearSystem system) {
        this(system, 0);
    }

    /** @param samplingInterval T: the response is G(e^{j w T}) */
    public DoubleBode(DoubleLinearSystem system, double samplingInterval) {
        this.system = system;
        this.samplingInterval = samplingInterval;
    }

    /** @return G at every angular frequency of w: [k][output][input] */
    static DoubleComplexNumber[][][] response(DoubleLinearSystem system, double t, DoubleMatrix w) {
        DoubleRationalPolynomialMatrix g = system.getTransferFunctionMatrix();
        int n = w.getRowSize() * w.getColumnSize();
        DoubleComplexNumber[][][] r = new DoubleComplexNumber[n][g.getRowSize()][g.getColumnSize()];
        for (int k = 0; k < n; k++) {
            double omega = w.getDoubleElement(k + 1);
            DoubleComplexNumber s = t > 0 ? new DoubleComplexNumber(Math.cos(omega * t), Math.sin(omega * t))
                    : new DoubleComplexNumber(0, omega);
            for (int i = 0; i < g.getRowSize(); i++) {
                for (int j = 0; j < g.getColumnSize(); j++) {
                    r[k][i][j] = g.getElement(i + 1, j + 1).evaluate(s);
                }
            }
        }
        return r;
    }

    /**
     * @param w row of angular frequencies (rad/s)
     * @return per input: [gain in dB (outputs x |w|), phase in degrees (outputs x |w|)]
     */
    public List<List<DoubleMatrix>> getGainAndPhase(DoubleMatrix w) {
        DoubleComplexNumber[][][] r = response(this.system, this.samplingInterval, w);
        int n = r.length;
        List<List<DoubleMatrix>> list = new ArrayList<>();
        for (int j = 0; j < this.system.getInputSize(); j++) {
            DoubleMatrix gain = new DoubleMatrix(this.system.getOutputSize(), n);
            DoubleMatrix phase = new DoubleMatrix(this.system.getOutputSize(), n);
            for (int i = 0; i < this.system.getOutputSize(); i++) {
                double previous = 0;
                for (int k = 0; k < n; k++) {
                    double p = Math.toDegrees(r[k][i][j].arg());
                    if (k > 0) {
                        p += 360 * Math.rint((previous - p) / 360);
                    }
                    previous = p;
                    gain.setElement(i + 1, k + 1, 20 * Math.log10(r[k][i][j].abs()));
                    phase.setElement(i + 1, k + 1, p);
                }
            }
            list.add(List.of(gain, phase));
        }
        return list;
    }
}
