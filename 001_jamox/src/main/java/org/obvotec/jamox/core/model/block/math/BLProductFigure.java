/*
 * Draws the product block as a 30 by 40 rectangle. It creates any missing input port figures and
 * places an × or ÷ beside each input port according to the block's operation list.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 乗算除算ブロックの図形。入力ポートの横に演算子を表示します。
 */
public class BLProductFigure extends RectangleBlockFigure {

    /**
     * コンストラクタ
     * @param block ブロック
     */
    public BLProductFigure(final BlockModel block) {
        super(block);
        setSize(30, 40);
    }

    @Override
    protected void layoutPorts() {
        final BLProduct product = (BLProduct) getRefBlock();
        // The figure may have no block attached yet, in which case no ports are laid out.
        if (product == null) {
            return;
        }

        // Only input ports lacking a figure get a new one, so repeated layouts do not duplicate
        // figures.
        for (Port port : product.getInputPorts()) {
            if (port.getFigure() == null) {
                PortFigure pf = new PortFigure(0, 0, port);
                port.setFigure(pf);
                this.portFigureList.add(pf);
            }
        }

        // Spaces all port figures evenly with a zero margin.
        adjustPortRegularIntervalWithMargine(0);
    }

    @Override
    protected void drawBlock(final GraphicsAdapter gc) {
        super.drawBlock(gc);

        final BLProduct product = (BLProduct) getRefBlock();
        if (product == null) {
            return;
        }
        gc.setForegroundInfo(this.foregroundColor);
        final String operations = product.getOperations();
        final Port[] inputs = product.getInputPorts();
        // Stops at the shorter of the port array and the operator list, so a temporary length
        // mismatch cannot index past either.
        for (int i = 0; i < inputs.length && i < operations.length(); i++) {
            final PortFigure pf = inputs[i].getFigure();
            if (pf == null) {
                continue;
            }
            final String operator = operations.charAt(i) == '/' ? "÷" : "×"; //$NON-NLS-1$ //$NON-NLS-2$
            final Point p = gc.textExtent(operator);
            // The symbol sits 3 pixels inside the left edge, or inside the right edge when the
            // figure is horizontally reflected. It is vertically centered on its port figure.
            final int x = isHorizontalReflect() ? Figures.getLeftX(this) + getWidth() - p.x - 3 : Figures.getLeftX(this) + 3;
            gc.drawText(operator, x, pf.getTopLeftY() + pf.getHeight() / 2 - p.y / 2);
        }
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
}
