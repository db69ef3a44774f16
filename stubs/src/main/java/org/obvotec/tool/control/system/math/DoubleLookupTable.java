/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.Parameter;

/** 1-D lookup table: linear interpolation in (inputValues, outputValues), linear extrapolation outside. */
public class DoubleLookupTable extends DoubleElementWiseFunction {
    @Parameter(description = "Vector of input values")
    private DoubleMatrix inputValues = new DoubleMatrix(new double[] {-5, -4, -3, -2, -1, 0, 1, 2, 3, 4, 5});
    @Parameter(description = "Vector of output values")
    private DoubleMatrix outputValues = new DoubleMatrix(new double[] {-0.9999, -0.9993, -0.9951, -0.9640, -0.7616, 0, 0.7616, 0.9640, 0.9951, 0.9993, 0.9999});

    @Override
    protected double function(double t, double u, int i) {
        int n = this.inputValues.length();
        if (n == 1) {
            return this.outputValues.getDoubleElement(1);
        }
        int j = 1;
        while (j < n - 1 && u > this.inputValues.getDoubleElement(j + 1)) {
            j++;
        }
        double x0 = this.inputValues.getDoubleElement(j);
        double y0 = this.outputValues.getDoubleElement(j);
        double slope = (this.outputValues.getDoubleElement(j + 1) - y0) / (this.inputValues.getDoubleElement(j + 1) - x0);
        return y0 + slope * (u - x0);
    }
}
