/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/** Draws Nyquist plots (real against imaginary part) in gnuplot, optionally with the unit circle. */
public class NyquistPlotter extends FrequencyPlotter {
    private boolean drawingUnitCircle;

    public NyquistPlotter(Gnuplot gnuplot) {
        super(gnuplot);
    }

    public void setDrawingUnitCircle(boolean b) {
        this.drawingUnitCircle = b;
    }

    public boolean isDrawingUnitCircle() {
        return this.drawingUnitCircle;
    }

    /** @param realAndImag result of {@link DoubleNyquist#getRealAndImag(DoubleMatrix)} */
    public void plot(List<List<DoubleMatrix>> realAndImag) {
        prepareKeys(realAndImag);
        Canvas c = this.gnuplot.getCanvas();
        double[] e = addLines(c, realAndImag, 0, null, 1);
        if (this.drawingUnitCircle) {
            double[] cx = new double[101];
            double[] cy = new double[101];
            for (int k = 0; k <= 100; k++) {
                cx[k] = Math.cos(2 * Math.PI * k / 100);
                cy[k] = Math.sin(2 * Math.PI * k / 100);
            }
            c.addLine(cx, cy, "", 6, 1);
        }
        c.setXLabel("Re");
        c.setYLabel("Im");
        double lo = Math.min(e[0], -1);
        double hi = Math.max(e[1], 1);
        double step = Math.pow(10, Math.floor(Math.log10(Math.max(hi - lo, e[3] - e[2]))));
        lo = Math.floor(lo / step) * step;
        hi = Math.ceil(hi / step) * step;
        c.setXRange(lo, hi);
        c.setXTics(lo, step, hi);
        roundY(c, Math.min(e[2], -1), Math.max(e[3], 1), step);
    }
}
