/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

/** Nyquist locus of a linear system; the negative-frequency branch is the complex-conjugate mirror. */
public class DoubleNyquist {
    private final DoubleLinearSystem system;
    private final double samplingInterval;
    private boolean positive = true;
    private boolean negative = true;

    public DoubleNyquist(DoubleLinearSystem system) {
        this(system, 0);
    }

    /** @param samplingInterval T: the locus of G(e^{j w T}) */
    public DoubleNyquist(DoubleLinearSystem system, double samplingInterval) {
        this.system = system;
        this.samplingInterval = samplingInterval;
    }

    public void setDrawingForPositiveFrequency(boolean b) {
        this.positive = b;
    }

    public void setDrawingForNegativeFrequency(boolean b) {
        this.negative = b;
    }

    /**
     * @param w row of angular frequencies (rad/s), increasing
     * @return per input: [real part, imaginary part] (outputs x points: the negative branch from -w_max to -w_min,
     *         then the positive branch from w_min to w_max, as selected)
     */
    public List<List<DoubleMatrix>> getRealAndImag(DoubleMatrix w) {
        DoubleComplexNumber[][][] r = DoubleBode.response(this.system, this.samplingInterval, w);
        int n = r.length;
        int points = (this.negative ? n : 0) + (this.positive ? n : 0);
        List<List<DoubleMatrix>> list = new ArrayList<>();
        for (int j = 0; j < this.system.getInputSize(); j++) {
            DoubleMatrix re = new DoubleMatrix(this.system.getOutputSize(), points);
            DoubleMatrix im = new DoubleMatrix(this.system.getOutputSize(), points);
            for (int i = 0; i < this.system.getOutputSize(); i++) {
                int c = 1;
                for (int k = n - 1; this.negative && k >= 0; k--, c++) {
                    re.setElement(i + 1, c, r[k][i][j].getRealPart());
                    im.setElement(i + 1, c, -r[k][i][j].getImaginaryPart());
                }
                for (int k = 0; this.positive && k < n; k++, c++) {
                    re.setElement(i + 1, c, r[k][i][j].getRealPart());
                    im.setElement(i + 1, c, r[k][i][j].getImaginaryPart());
                }
            }
            list.add(List.of(re, im));
        }
        return list;
    }
}
