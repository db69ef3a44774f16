/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystemFactory;

/**
 * Discrete PID controller C(z) = P + I a(z) + D N / (1 + N b(z)) (PARALELL) or P times (1 + ...) (IDEAL), a and b
 * the integral and filter approximations of 1/s. States [x_I; x_F], realisation with g = 1/(1 + gF N Ts):
 * x_I(k+1) = x_I + Ts u, x_F(k+1) = (1 - Ts g N) x_F + Ts g N D u, y = I x_I - g N x_F + (P + I gI Ts + g N D) u.
 */
public class DoubleDiscretePIDSystem extends DoubleDiscreteLinearDynamicSystem {
    private DiscretePIDType pidType = DiscretePIDType.PARALELL;
    private DiscretePIDIntegralType integralPattern = DiscretePIDIntegralType.FORWARD_EULER;
    private DiscretePIDIntegralType filterPattern = DiscretePIDIntegralType.FORWARD_EULER;
    private double[] gains;

    public void setPidType(DiscretePIDType pidType) {
        this.pidType = pidType;
        rebuild();
    }

    public void setIntegralPattern(DiscretePIDIntegralType pattern) {
        this.integralPattern = pattern;
        rebuild();
    }

    public void setFilterPattern(DiscretePIDIntegralType pattern) {
        this.filterPattern = pattern;
        rebuild();
    }

    @Override
    public void setSamplingInterval(double interval) {
        super.setSamplingInterval(interval);
        rebuild();
    }

    private void rebuild() {
        if (this.gains != null) {
            setLinearSystem(this.gains[0], this.gains[1], this.gains[2], this.gains[3]);
        }
    }

    /** Builds A, B, C, D from the gains P, I, D and the filter coefficient N (1 input, 1 output, 2 states). */
    public void setLinearSystem(double p, double i, double d, double n) {
        this.gains = new double[] {p, i, d, n};
        double ts = getSamplingInterval();
        double g = 1 / (1 + this.filterPattern.getGamma() * n * ts);
        double k = this.pidType == DiscretePIDType.IDEAL ? p : 1;
        double direct = i * this.integralPattern.getGamma() * ts + g * n * d;
        direct = this.pidType == DiscretePIDType.IDEAL ? p * (1 + direct) : p + direct;
        setLinearSystem(DoubleLinearSystemFactory.createLinearSystem(
                new DoubleMatrix(new double[][] {{1, 0}, {0, 1 - ts * g * n}}),
                new DoubleMatrix(new double[][] {{ts}, {ts * g * n * d}}),
                new DoubleMatrix(new double[][] {{k * i, -k * g * n}}), new DoubleMatrix(new double[][] {{direct}})));
    }
}
