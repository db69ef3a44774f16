/*
 * Rectangle block figure that draws a Text inside its bounds and raises its own minimum size to
 * fit that text plus padding. The String constructor parses the string with Text.parse, and
 * layoutBlock marks the text invalid after each layout.
 */
package org.obvotec.jamox.core.model.block;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Text;

public class TextRectangleBlockFigure extends RectangleBlockFigure {

    private final Text text;

    /**
     * Each padding value is added once to the text's minimum size, not once per side.
     */
    private int horizontalPadding = 4;

    private int verticalPadding = 4;

    public TextRectangleBlockFigure(BlockModel block, Text text) {
        super(block);
        this.text = text;
    }

    public TextRectangleBlockFigure(BlockModel block, String text) {
        this(block, Text.parse(text));
    }

    public final void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public final void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public final int getVerticalPadding() {
        return this.verticalPadding;
    }

    public final int getHorizontalPadding() {
        return this.horizontalPadding;
    }

    @Override
    protected void layoutBlock() {
        super.layoutBlock();
        this.text.invalidate();
    }

    protected void drawBlock(GraphicsAdapter gc) {
        super.drawBlock(gc);

        // The text is drawn after the fill and border so it sits on top, laid out in the block's
        // full bounds.
        gc.drawText(this.text, Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight());

        // The minimum size is set during drawing, so later layouts use it. For example, a text
        // minimum width of 40 gives a minimum width of 44.
        setMinWidth(this.text.getMinWidth() + this.horizontalPadding);
        setMinHeight(this.text.getMinHeight() + this.verticalPadding);
    }

}
