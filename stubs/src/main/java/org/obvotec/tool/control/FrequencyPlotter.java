/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/** Line properties per (input, output) key shared by the gnuplot Bode and Nyquist plotters. */
abstract class FrequencyPlotter {
    /** name, type (colour index 0..6), width, visible */
    private static final class Line {
        String name;
        int type;
        int width = 1;
        boolean visible = true;
    }

    protected final Gnuplot gnuplot;
    private final Map<SystemInputOutputKey, Line> lines = new TreeMap<>();
    private boolean keeping;
    private int fontSize;

    FrequencyPlotter(Gnuplot gnuplot) {
        this.gnuplot = gnuplot;
    }

    /** @param keeping true: a replot keeps each key's name, type, width and visibility */
    public void setKeepingLineProperties(boolean keeping) {
        this.keeping = keeping;
    }

    public List<SystemInputOutputKey> getKeyList() {
        return new ArrayList<>(this.lines.keySet());
    }

    public void setLineWidth(SystemInputOutputKey key, int width) {
        this.lines.get(key).width = width;
    }

    public int getLineWidth(SystemInputOutputKey key) {
        return this.lines.get(key).width;
    }

    public void setLineType(SystemInputOutputKey key, int type) {
        this.lines.get(key).type = type;
    }

    public int getLineType(SystemInputOutputKey key) {
        return this.lines.get(key).type;
    }

    public void setLineName(SystemInputOutputKey key, String name) {
        this.lines.get(key).name = name;
    }

    public String getLineName(SystemInputOutputKey key) {
        return this.lines.get(key).name;
    }

    public void setLineVisible(SystemInputOutputKey key, boolean visible) {
        this.lines.get(key).visible = visible;
    }

    public boolean isLineVisible(SystemInputOutputKey key) {
        return this.lines.get(key).visible;
    }

    public void setFontSize(int size) {
        this.fontSize = size;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    /** Sets up the keys of data (per input j, output i) unless properties are kept. */
    protected void prepareKeys(List<List<DoubleMatrix>> data) {
        if (this.keeping && !this.lines.isEmpty()) {
            return;
        }
        this.lines.clear();
        for (int j = 0; j < data.size(); j++) {
            for (int i = 0; i < data.get(j).get(0).getRowSize(); i++) {
                Line line = new Line();
                SystemInputOutputKey key = new SystemInputOutputKey(j + 1, i + 1);
                line.name = "G" + key;
                line.type = this.lines.size() % 7;
                this.lines.put(key, line);
            }
        }
    }

    /**
     * Adds, for every visible key, row i of the y data against commonX, or against row i of the x data.
     *
     * @return the finite extent {xmin, xmax, ymin, ymax} of the added lines
     */
    protected double[] addLines(Canvas canvas, List<List<DoubleMatrix>> data, int xIndex, DoubleMatrix commonX, int yIndex) {
        double[] extent = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY,
            Double.NEGATIVE_INFINITY};
        canvas.clear();
        canvas.setFontSize(this.fontSize);
        for (Map.Entry<SystemInputOutputKey, Line> e : this.lines.entrySet()) {
            Line line = e.getValue();
            int j = e.getKey().getInput() - 1;
            int i = e.getKey().getOutput();
            if (line.visible && j < data.size()) {
                DoubleMatrix x = commonX != null ? commonX : data.get(j).get(xIndex).getRowVector(i);
                double[] xs = values(x);
                double[] ys = values(data.get(j).get(yIndex).getRowVector(i));
                canvas.addLine(xs, ys, line.name, line.type, line.width);
                for (int k = 0; k < xs.length; k++) {
                    if (Double.isFinite(xs[k]) && Double.isFinite(ys[k])) {
                        extent[0] = Math.min(extent[0], xs[k]);
                        extent[1] = Math.max(extent[1], xs[k]);
                        extent[2] = Math.min(extent[2], ys[k]);
                        extent[3] = Math.max(extent[3], ys[k]);
                    }
                }
            }
        }
        return extent;
    }

    static double[] values(DoubleMatrix m) {
        double[] a = new double[m.getRowSize() * m.getColumnSize()];
        for (int k = 0; k < a.length; k++) {
            a[k] = m.getDoubleElement(k + 1);
        }
        return a;
    }

    /** Sets the y range of the canvas to [min, max] rounded outward to multiples of step, with tics of step. */
    protected static void roundY(Canvas canvas, double min, double max, double step) {
        double lo = Double.isFinite(min) ? Math.floor(min / step) * step : -step;
        double hi = Double.isFinite(max) ? Math.ceil(max / step) * step : step;
        if (hi <= lo) {
            hi = lo + step;
        }
        canvas.setYRange(lo, hi);
        canvas.setYTics(lo, step, hi);
    }
}
