/*
 * Draws the output block as a shape with one rounded half and one square half, labelled "out"
 * followed by the port number expression. The figure grows to fit the label. Fill colour and line
 * width are chosen by error state first, then selection, then the default. When horizontally
 * reflected, the shape and the label offset are mirrored. The fill is painted first, then the text
 * and resize handles, and the border last, so the outline sits on top.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * Output block.
 * 
 */
public class BLOutputFigure extends RectangleBlockFigure {

  /**
   * constructor
   * 
   * @param blockModel the reference block
   */
  public BLOutputFigure(BlockModel blockModel) {
    super(blockModel);

    // The default size is 40 by 25; drawBlock only enlarges it when the label needs more room.
    this.setSize(40, 25);
  }


  /**
   * drawBlock
   * 
   * @param gc the graphics adapter
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    String text = "out"; //$NON-NLS-1$
    if (this.getRefBlock() != null) {
      // The label shows the parameter's expression text rather than its evaluated value; with no
      // reference block it stays "out".
      text += " " + ParameterElements.getParameterExpression(this.getRefBlock(), ParameterKey.OUTPUT_NUMBER); //$NON-NLS-1$
    }
    Point s = gc.textExtent(text);

    // The width leaves 16 units beyond the label. The height is one and a half label heights with
    // integer division, so a 12-unit label gives 18.
    int w = s.x + 16;
    this.setMinWidth(w);
    if (w > this.getWidth()) {
      this.setWidth(w);
    }
    int h = s.y * 3 / 2;
    this.setMinHeight(h);
    if (h > this.getHeight()) {
      this.setHeight(h);
    }

    // Error state takes precedence over selection. Both use a line width of 2, and the normal case
    // uses 1.
    if ((this.getRefBlock() != null) && (this.getRefBlock().getStateLevel() == Status.Level.ERROR)) {
      gc.setBackgroundInfo(ColorUtil.ERROR);
      gc.setLineWidth(2);
    } else if (this.isSelected()) {
      gc.setBackgroundInfo(ColorUtil.SELECTED);
      gc.setLineWidth(2);
    } else {
      gc.setBackgroundInfo(this.backgroundColor);		
      gc.setLineWidth(1);
    }

    // The arc spans the whole bounding box but sweeps 180 degrees, forming the rounded half, and
    // the rectangle fills the other half. The start angle and the rectangle's side swap when the
    // figure is reflected.
    if (this.isHorizontalReflect()) {
      gc.fillArc(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight(), -90, 180);
      gc.fillRectangle(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth() / 2, this.getHeight());
    } else {
      gc.fillArc(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight(), 90, 180);
      gc.fillRectangle(Figures.getLeftX(this) + this.getWidth()/2, Figures.getTopY(this), this.getWidth() / 2, this.getHeight());
    }


    gc.setForegroundInfo(this.foregroundColor);
    if (this.isHorizontalReflect()) {
      // The label is centred and then moved 6 units toward the square half: left when reflected,
      // right otherwise.
      gc.drawText(text, Figures.getLeftX(this) + (this.getWidth() - s.x) / 2 - 6, Figures.getTopY(this) + (this.getHeight() - s.y) / 2);
    } else {
      gc.drawText(text, Figures.getLeftX(this) + (this.getWidth() - s.x) / 2 + 6, Figures.getTopY(this) + (this.getHeight() - s.y) / 2);
    }
	
    // The resize handles are drawn before the border, so the outline is painted over them.
    if (this.isSelected()) {
      this.drawResizePoint(gc);
    }

    // The border is the arc for the rounded half plus three lines: the straight outer edge and the
    // top and bottom edges of the square half.
    gc.setForegroundInfo(this.borderColor);
    if (this.isHorizontalReflect()) {
      gc.drawArc(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight(), -90, 180);
      gc.drawLine(Figures.getLeftX(this), Figures.getTopY(this),
          Figures.getLeftX(this), Figures.getTopY(this) + this.getHeight());
      gc.drawLine(Figures.getLeftX(this), Figures.getTopY(this), 
          Figures.getLeftX(this) + this.getWidth()/2  , Figures.getTopY(this));
      gc.drawLine(Figures.getLeftX(this), Figures.getTopY(this) + this.getHeight(), 
          Figures.getLeftX(this) + this.getWidth()/2, Figures.getTopY(this) + this.getHeight());
    } else {
      gc.drawArc(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight(), 90, 180);
      gc.drawLine(Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this),
                  Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this) + this.getHeight());
      gc.drawLine(Figures.getLeftX(this) + this.getWidth()/2, Figures.getTopY(this),
          Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this));
      gc.drawLine(Figures.getLeftX(this) + this.getWidth()/2, Figures.getTopY(this) + this.getHeight(), 
                  Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this) + this.getHeight());
    }	

    // Restores the shared default colours for later drawing.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}
