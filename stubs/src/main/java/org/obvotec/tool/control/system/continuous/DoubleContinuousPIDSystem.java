/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystemFactory;

/**
 * SISO PID controller with derivative filter N, states [x_I; x_F]: x_I' = u, x_F' = N (D u - x_F).
 * PARALELL: y = P u + I x_I + N (D u - x_F); IDEAL: P times that with P replaced by 1.
 */
public class DoubleContinuousPIDSystem extends DoubleContinuousLinearDynamicSystem {
    private ContinuousPIDType pidType = ContinuousPIDType.PARALELL;
    private double[] gains;

    public void setPidType(ContinuousPIDType pidType) {
        this.pidType = pidType;
        if (this.gains != null) {
            setLinearSystem(this.gains[0], this.gains[1], this.gains[2], this.gains[3]);
        }
    }

    /** Builds A, B, C, D from the gains P, I, D and the filter coefficient N (1 input, 1 output, 2 states). */
    public void setLinearSystem(double p, double i, double d, double n) {
        this.gains = new double[] {p, i, d, n};
        double k = this.pidType == ContinuousPIDType.IDEAL ? p : 1;
        double direct = this.pidType == ContinuousPIDType.IDEAL ? p * (1 + n * d) : p + n * d;
        setLinearSystem(DoubleLinearSystemFactory.createLinearSystem(new DoubleMatrix(new double[][] {{0, 0}, {0, -n}}),
                new DoubleMatrix(new double[][] {{1}, {n * d}}), new DoubleMatrix(new double[][] {{k * i, -k * n}}),
                new DoubleMatrix(new double[][] {{direct}})));
    }
}
