/*
 * Draws a tooltip as a scaled background image with text inside, placed at a fixed offset from a
 * target point. The figure's bounds are recomputed from the text extent on each draw, and the
 * parameter hooks do nothing.
 */
package org.obvotec.jamox.core.model;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.resource.image.ImageSpec;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.resource.Resource;

/**
 * ToolTipFigure
 */
public class ToolTipFigure extends AbstractGridElementFigure {

    private String text;
    private Point targetPoint;

    /**
     * コンストラクタ
     * @param text 表示する文字列
     * @param p 対象の位置
     */
    public ToolTipFigure(String text, Point p) {

        super();

        this.text = text;
        this.targetPoint = p;
    }

    private ImageSpec getToolTipImage() {

        Resource resource = Jamox.getInstance().getResources().getImageResource("tooltip.bmp");
        ImageSpec spec = new ImageSpec(resource);
        ImageSpec scaledSpec = spec.scaleTo(getWidth(), getHeight());

        return scaledSpec;
    }

    /*
     * (非 Javadoc)
     * @see
     * org.obvotec.jamox.core.model.
     * AbstractGridElementFigure#drawFigure(org.obvotec.jamox.graphics .GraphicsAdapter)
     */
    @Override
    protected void drawFigure(GraphicsAdapter gc) {

        // Null or empty text draws nothing and leaves the bounds unchanged.
        if (this.text == null || this.text.equals("")) {
            return;
        }

        Point p = gc.textExtent(this.text);

        // The left edge is the target x plus 40 and the top is the target y minus 40.
        Figures.setLeftX(this, this.targetPoint.x + 40);
        Figures.setTopY(this, this.targetPoint.y - 40);

        // The text gets a 50-unit margin on each side, so text 120 by 20 gives a 220 by 120 figure
        // with the text at left plus 50 and top plus 50.
        setWidth(p.x + 100);
        setHeight(p.y + 100);

        // This call must come after the size update, because the image is scaled to the current
        // width and height.
        ImageSpec backgroundImage = getToolTipImage();

        gc.drawImage(backgroundImage, Figures.getLeftX(this), Figures.getTopY(this));
        // The tooltip background is used only for the text call and is then reset to the standard
        // background.
        gc.setBackgroundInfo(ColorUtil.TOOLTIP);
        gc.drawText(this.text, Figures.getLeftX(this) + 50, Figures.getTopY(this) + 50);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

    /*
     * (非 Javadoc)
     * @see org.obvotec.jamox.core.model.AbstractGridElementFigure#setDefaultParameter()
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {

        // NOP
    }

    /*
     * (非 Javadoc)
     * @see org.obvotec.jamox.core.model.AbstractGridElementFigure#apply()
     */
    @Override
    public void apply() throws ParameterFormatException {

        // NOP
    }

    /**
     * 何もしません。
     */
    public void close() {}

}
