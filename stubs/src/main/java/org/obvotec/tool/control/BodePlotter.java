/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/** Draws Bode plots in gnuplot: gain on canvas (0, 0), phase on canvas (1, 0), logarithmic frequency axis. */
public class BodePlotter extends FrequencyPlotter {

    public BodePlotter(Gnuplot gnuplot) {
        super(gnuplot);
    }

    /**
     * @param gainAndPhase result of {@link DoubleBode#getGainAndPhase(DoubleMatrix)}
     * @param w the angular frequencies
     */
    public void plot(List<List<DoubleMatrix>> gainAndPhase, DoubleMatrix w) {
        prepareKeys(gainAndPhase);
        double[] x = values(w);
        double lo = Math.pow(10, Math.floor(Math.log10(x[0])));
        double hi = Math.pow(10, Math.ceil(Math.log10(x[x.length - 1])));
        Canvas[] canvases = {this.gnuplot.getCanvas(0, 0), this.gnuplot.getCanvas(1, 0)};
        String[] labels = {"Gain [dB]", "Phase [deg]"};
        double[] steps = {20, 45};
        for (int k = 0; k < 2; k++) {
            Canvas c = canvases[k];
            double[] extent = addLines(c, gainAndPhase, 0, w, k);
            c.setLogScaleX(true);
            c.setXLabel("Frequency [rad/s]");
            c.setYLabel(labels[k]);
            c.setXRange(lo, hi);
            c.setXTics(lo, 10, hi);
            roundY(c, extent[2], extent[3], steps[k]);
        }
    }
}
