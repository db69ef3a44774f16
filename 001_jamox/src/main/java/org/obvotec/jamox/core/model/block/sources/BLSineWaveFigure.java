/*
 * Draws the sine-wave block as a rectangle labelled with its formula. On each repaint, drawBlock
 * builds the label from the referenced BLSineWave's amplitude, frequency, phase and bias. It then
 * enlarges the figure so the text fits, lets the superclass paint the rectangle at the new size,
 * and centres the text inside it.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * {@link BLSineWave}クラスを表現する{@link BLSineWaveFigure}クラスです．
 * 
 * 
 */
public class BLSineWaveFigure extends RectangleBlockFigure {

  /**
   * @param b
   */
  public BLSineWaveFigure(BlockModel b) {
    super(b);
    this.setSize(30, 30);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    String name = "sin(w*t)"; //$NON-NLS-1$
    {
      // Without a referenced block, the generic label "sin(w*t)" is kept.
      if (this.getRefBlock() != null) {
        double a = ((BLSineWave) this.getRefBlock()).getAmplitude();
        String amplitude = ""; //$NON-NLS-1$
        // An amplitude of exactly 1.0 is left out of the label, just as a frequency of 1.0 is
        // below.
        if (a != 1.0) {
          amplitude = DoubleNumber.toString(a, "%.3G"); //$NON-NLS-1$
        }

        double w = ((BLSineWave) this.getRefBlock()).getFrequency();
        String frequency = ""; //$NON-NLS-1$
        if (w != 1.0) {
          frequency = DoubleNumber.toString(w, "%.3G"); //$NON-NLS-1$
        }

        double p = ((BLSineWave) this.getRefBlock()).getPhase();
        String phase = ""; //$NON-NLS-1$
        // A phase or bias of exactly 0.0 is omitted; any other value is appended with a leading "
        // + ".
        if (p != 0.0) {
          phase = " + " + DoubleNumber.toString(p, "%.3G"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        double b = ((BLSineWave) this.getRefBlock()).getBias();
        String bias = ""; //$NON-NLS-1$
        if (b != 0.0) {
          bias = " + " + DoubleNumber.toString(b, "%.3G"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // For example, an amplitude of 1, a frequency of 1, a phase of 0 and a bias of 0 give the
        // label "sin(t)".
        name = amplitude + "sin(" + frequency + "t" + phase + ")" + bias; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
      }
    }

    // The figure grows to the text extent plus a 10-pixel horizontal and 5-pixel vertical margin
    // and is never shrunk here. The minimum size is recorded so that the figure is not later made
    // smaller than the label.
    Point p = gc.textExtent(name);
    int minimumWidth = p.x + 10;
    this.setMinWidth(minimumWidth);
    if (minimumWidth > this.getWidth()) {
      this.setWidth(minimumWidth);
    }

    int minimumHeight = p.y + 5;
    this.setMinHeight(minimumHeight);
    if (minimumHeight > this.getHeight()) {
      this.setHeight(minimumHeight);
    }

    // The rectangle is painted after resizing, so it already uses the enlarged size.
    super.drawBlock(gc);
    gc.setForegroundInfo(this.foregroundColor);
    // The text is centred by offsetting half of the free space on each axis from the top-left
    // corner.
    gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - p.x) / 2, Figures.getTopY(this) + (this.getHeight() - p.y) / 2);
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}
