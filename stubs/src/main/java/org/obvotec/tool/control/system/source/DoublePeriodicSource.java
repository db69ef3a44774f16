/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.Parameter;

/** Repeating sequence: outputValues interpolated over timeValues, repeated with the period of the last time value. */
public class DoublePeriodicSource extends DoubleContinuousSource {
    @Parameter(description = "Time values")
    private DoubleMatrix timeValues = new DoubleMatrix(new double[] {0, 2});
    @Parameter(description = "Output values")
    private DoubleMatrix outputValues = new DoubleMatrix(new double[] {0, 2});

    @Override
    public DoubleMatrix outputEquation(double t) {
        int n = this.timeValues.length();
        DoubleMatrix data = new DoubleMatrix(2, n);
        for (int j = 1; j <= n; j++) {
            data.setElement(1, j, this.timeValues.getDoubleElement(j));
            data.setElement(2, j, this.outputValues.getDoubleElement(j));
        }
        double period = this.timeValues.getDoubleElement(n);
        return DoubleDataSource.interpolate(data, period > 0 ? t - Math.floor(t / period) * period : t);
    }
}
