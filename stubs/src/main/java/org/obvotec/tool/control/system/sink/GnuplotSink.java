/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.sink;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.SystemOperatorException;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/** Sink that plots its inputs against time with gnuplot after a run (axes scaled automatically unless autoScale is off). */
public class GnuplotSink extends DoubleMatrixExportSink {
    @Parameter(description = "Minimum of the horizontal axis")
    private double xMinimum = 0;
    @Parameter(description = "Maximum of the horizontal axis")
    private double xMaximum = 10;
    @Parameter(description = "Minimum of the vertical axis")
    private double yMinimum = -1;
    @Parameter(description = "Maximum of the vertical axis")
    private double yMaximum = 1;
    @Parameter(description = "Grid interval of the horizontal axis")
    private double xGridInterval = 1;
    @Parameter(description = "Grid interval of the vertical axis")
    private double yGridInterval = 0.5;
    @Parameter(description = "Automatic scaling")
    private boolean autoScale = true;
    @Parameter(description = "Grid")
    private boolean grid = true;
    @Parameter(description = "Line width")
    private int lineWidth = 1;
    @Parameter(description = "Line names")
    private String[] lineNames;
    private Gnuplot gnuplot;

    /** Makes one line name per line (y1, y2, ...) when the input size becomes known. */
    @Override
    public void setInputSize(int size) {
        super.setInputSize(size);
        int lines = size < 0 ? 0 : lineCount(size + 1);
        if (lines > 0 && (this.lineNames == null || this.lineNames.length != lines)) {
            String[] names = new String[lines];
            for (int i = 0; i < lines; i++) {
                names[i] = this.lineNames != null && i < this.lineNames.length ? this.lineNames[i] : lines == 1 ? "y" : "y" + (i + 1);
            }
            this.lineNames = names;
            try {
                setupParameters(getClass());
            } catch (ParameterAccessException e) {
                throw new SystemOperatorException(e.getMessage(), e);
            }
        }
    }

    /** @return number of lines for data with the given number of rows */
    protected int lineCount(int rows) {
        return rows - 1;
    }

    /** @return horizontal values of line i (1-based) */
    protected DoubleMatrix xOf(DoubleMatrix data, int i) {
        return data.getRowVector(1);
    }

    /** @return vertical values of line i (1-based) */
    protected DoubleMatrix yOf(DoubleMatrix data, int i) {
        return data.getRowVector(1 + i);
    }

    @Override
    public void exportData() throws IOException {
        DoubleMatrix data = getData();
        int lines = lineCount(data.getRowSize());
        if (this.autoScale && lines > 0) {
            double[] x = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
            double[] y = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
            for (int i = 1; i <= lines; i++) {
                range(xOf(data, i), x);
                range(yOf(data, i), y);
            }
            this.xGridInterval = gridInterval(x);
            this.xMinimum = x[0];
            this.xMaximum = x[1];
            this.yGridInterval = gridInterval(y);
            this.yMinimum = Math.floor(y[0] / this.yGridInterval) * this.yGridInterval;
            this.yMaximum = Math.ceil(y[1] / this.yGridInterval) * this.yGridInterval;
        }
        if (this.gnuplot == null) {
            this.gnuplot = new Gnuplot();
        }
        Canvas canvas = this.gnuplot.getCanvas();
        canvas.clear();
        canvas.setXRange(this.xMinimum, this.xMaximum);
        canvas.setYRange(this.yMinimum, this.yMaximum);
        canvas.setXTics(this.xMinimum, this.xGridInterval, this.xMaximum);
        canvas.setYTics(this.yMinimum, this.yGridInterval, this.yMaximum);
        canvas.setGridVisible(this.grid);
        for (int i = 1; i <= lines; i++) {
            String name = this.lineNames != null && i <= this.lineNames.length ? this.lineNames[i - 1] : "y" + i;
            canvas.addLine(xOf(data, i).getDoubleArray()[0], yOf(data, i).getDoubleArray()[0], name, (i - 1) % 7, this.lineWidth);
        }
        this.gnuplot.redraw();
    }

    /** Widens range[0..1] by the finite values of the row. */
    private static void range(DoubleMatrix row, double[] range) {
        for (double v : row.getDoubleArray()[0]) {
            if (!Double.isNaN(v) && !Double.isInfinite(v)) {
                range[0] = Math.min(range[0], v);
                range[1] = Math.max(range[1], v);
            }
        }
    }

    /** @return a 1, 2 or 5 times 10^n step giving about 5 intervals (widens an empty range) */
    private static double gridInterval(double[] range) {
        if (!(range[1] > range[0])) {
            double c = Double.isInfinite(range[0]) ? 0 : range[0];
            range[0] = c - 1;
            range[1] = c + 1;
        }
        double raw = (range[1] - range[0]) / 5;
        double p = Math.pow(10, Math.floor(Math.log10(raw)));
        double m = raw / p;
        return (m < 1.5 ? 1 : m < 3.5 ? 2 : m < 7.5 ? 5 : 10) * p;
    }

    @Override
    public boolean isActive() {
        return this.gnuplot != null;
    }

    @Override
    public void close() {
        if (this.gnuplot != null) {
            this.gnuplot.close();
            this.gnuplot = null;
        }
    }
}
