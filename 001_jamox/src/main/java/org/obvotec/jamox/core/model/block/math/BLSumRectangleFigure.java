/*
 * Draws a BLSumRectangle block as an upright rectangle with its inputs on the left edge and its
 * output on the right. layoutPorts creates any missing input port figures and spaces the ports
 * evenly with a 13-pixel margin. drawBlock first grows the rectangle so every input has room for
 * its sign, then draws the frame, then writes each sign next to its port. Vertical reflection is
 * always turned off for this figure.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * BLSum用の長方形の{@link BlockFigure}クラス。<br>
 * 
 * 
 * 
 * 
 */
public class BLSumRectangleFigure extends RectangleBlockFigure {

    /**
     * Pixel margin used to space the ports and as the smallest top and bottom margin in
     * setMinimumSize.
     */
    private static final int MARGIN = 13;


    /**
     * 新しいインスタンスを作成します。
     * 
     * @param block ブロック
     */
    public BLSumRectangleFigure(BlockModel block) {
        super(block);

        // Starts at 20 by 40; drawing later grows the height to fit the number of inputs.
        setSize(20, 40);
        setMinWidth(15);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVerticalReflect(boolean verticalReflect) {
        // このブロックは上下反転が関係ない。
        super.setVerticalReflect(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPortFigure(BlockModel block) {
        final MISOBlock addBlock = (MISOBlock) block;

        if (addBlock.getInputPortManager().getPorts() != null) {
            // With a height of 40 the two inputs sit 8 and 32 pixels below the top and the output
            // sits at 20; the block needs at least two input ports here.
            this.portFigureList.add(new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() / 5, addBlock.getInputPortManager().getPort(0)));
            this.portFigureList.add(new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() * 4 / 5, addBlock.getInputPortManager().getPort(1)));
        }

        this.portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() / 2, addBlock.getOutputPort()));
    }

    @Override
    public void layoutPorts() {
        final BLSumRectangle sum = (BLSumRectangle) getRefBlock();
        if (sum == null) {
            return;
        }

        Port[] inputs = sum.getInputPortManager().getPorts();

        // 作成されているPortFigureを利用する。無ければポートを作る。
        for (Port port : inputs) {
            // Figures are created only for ports that lack one, so repeated layouts add no
            // duplicates.
            if (port.getFigure() == null) {
                PortFigure pf = new PortFigure(0, 0, port);
                port.setFigure(pf);
                this.portFigureList.add(pf);
            }
        }

        adjustPortRegularIntervalWithMargine(MARGIN);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawBlock(GraphicsAdapter gc) {
        final BLSumRectangle sum = (BLSumRectangle) getRefBlock();
        if (sum == null) {
            return;
        }

        Port[] inputs = sum.getInputPortManager().getPorts();
        // 演算子
        Point p = gc.textExtent("+");//$NON-NLS-1$
        // The size is fixed before super.drawBlock so the frame is drawn at the enlarged size.
        setMinimumSize(inputs, p);

        super.drawBlock(gc);

        gc.setForegroundInfo(this.foregroundColor);

        for (int i = 0; i < inputs.length; i++) {
            PortFigure pf = sum.getInputPortManager().getPort(i).getFigure();

            // 演算子はポートの近くに表示する。ただし、ブロックの中央を越えない。
            final int centerX = pf.getTopLeftX() + (getWidth() - p.x) / 2;

            // Horizontally reflected, the sign goes 10 pixels left of the port; the text is
            // centred vertically on the port's top with a 2-pixel offset.
            if (isHorizontalReflect()) {
                gc.drawText(sum.getOperator(i), Math.min(pf.getTopLeftX() - 10, centerX), pf.getTopLeftY() - p.y / 2 + 2);
            } else {
                gc.drawText(sum.getOperator(i), Math.min(pf.getTopLeftX() + 10, centerX), pf.getTopLeftY() - p.y / 2 + 2);
            }
        }

        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

    /**
     * 入力ポートに応じたブロックの最小サイズを決めます。
     * 
     * @param inputs 入力ポート
     * @param p 演算子の表示サイズ
     */
    private void setMinimumSize(Port[] inputs, Point p) {
        // At least 10 pixels wider than one sign; the figure grows but never shrinks here.
        final int minimumWidth = p.x + 10;
        setMinWidth(minimumWidth);
        if (minimumWidth > getWidth()) {
            setWidth(minimumWidth);
        }

        // With a glyph height of 14 and three inputs the margin is max(13, 9) = 13 and the minimum
        // height is 14 * 3 + 26 = 68.
        int margin = Math.max(MARGIN, p.y / 2 + 2);
        final int minimumHeight = p.y * inputs.length + margin * 2;
        setMinHeight(minimumHeight);
        if (minimumHeight > getHeight()) {
            setHeight(minimumHeight);
        }
    }

}
