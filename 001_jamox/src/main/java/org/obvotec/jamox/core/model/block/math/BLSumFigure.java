/*
 * Draws a BLSum block as a small oval. Input 0 sits on the left edge, input 1 on the bottom, input
 * 2 on the top and the output on the right edge. layoutPorts creates any missing port figures and
 * places them. drawPort draws the unconnected ports and then writes each input's sign from
 * BLSum.getOperator beside its port, mirroring the positions according to the horizontal and
 * vertical reflect flags. drawBlockLabel puts the block name above the oval, or below it when
 * vertically reflected.
 */
package org.obvotec.jamox.core.model.block.math;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.blockdiagram.PortManager;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.jamox.core.model.block.OvalBlockFigure;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * BLSum用の円形の{@link BlockFigure}クラス。<br>
 * 
 * 
 * 
 * 
 */
public class BLSumFigure extends OvalBlockFigure {

    /**
     * 新しいインスタンスを作成します。
     * 
     * @param block ブロック
     */
    public BLSumFigure(BlockModel block) {
        super(block);

        // A 15 by 15 minimum keeps the oval large enough to hold its ports; minimize then shrinks
        // the figure toward that size.
        setMinWidth(15);
        setMinHeight(15);

        minimize();
    }

    @Override
    public void addPortFigure(BlockModel block) {
        // The cast requires a MISOBlock, and ports 0 and 1 are read, so the block needs at least
        // two input ports here.
        final MISOBlock addBlock = (MISOBlock) block;

        if (addBlock.getInputPortManager().getPorts() != null) {
            // With left 100, top 50 and a 20 by 20 oval, input 0 goes to (100, 60), input 1 to
            // (110, 70) and the output to (120, 60); integer division rounds odd sizes down.
            final PortFigure pf1 = new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() / 2, addBlock.getInputPortManager().getPort(0));
            portFigureList.add(pf1);
            final PortFigure pf2 = new PortFigure(Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this) + getHeight(), addBlock.getInputPortManager().getPort(1));
            // 270 degrees turns the bottom port so that it faces the bottom edge instead of the
            // left.
            pf2.setAngle(270);
            portFigureList.add(pf2);
        }

        portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() / 2, addBlock.getOutputPort()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawPort(GraphicsAdapter gc) {
        for (PortFigure pf : this.portFigureList) {
            final Port port = pf.getRefPort();
            // The background is switched to the foreground colour for each port and restored
            // afterwards, so later drawing keeps the normal background.
            gc.setBackgroundInfo(ColorUtil.FORE);
            // Only unconnected ports are drawn here.
            if (port.getLink() == null) {
                pf.setColor(this.portfigureColor);
                pf.draw(gc);
            }
            gc.setBackgroundInfo(ColorUtil.BACK);
        }

        final BLSum sum = (BLSum) getRefBlock();
        final PortManager inputPortManager = sum.getInputPortManager();

        // Operator placement is measured from the figures of inputs 0 and 1, so nothing is drawn
        // until both exist.
        if (inputPortManager.size() < 2) {
            return;
        }

        final PortFigure pf1 = inputPortManager.getPort(0).getFigure();
        final PortFigure pf2 = inputPortManager.getPort(1).getFigure();
        // 演算子
        final int operatorWidth = gc.textExtent("+").x;//$NON-NLS-1$
        final int operatorHeight = gc.textExtent("+").y;//$NON-NLS-1$

        if (isHorizontalReflect()) {
            // Operator 0 goes beside the left port: normally left of the oval (half the width plus
            // the glyph width plus 4 to the left of the bottom port's x), or to the right when
            // horizontally reflected; y is 6 pixels below the left port's top.
            gc.drawText(sum.getOperator(0), pf2.getTopLeftX() + getWidth() / 2 + 14, pf1.getTopLeftY() + 6);
        } else {
            gc.drawText(sum.getOperator(0), pf2.getTopLeftX() - getWidth() / 2 - operatorWidth - 4, pf1.getTopLeftY() + 6);
        }

        if (isHorizontalReflect()) {
            // Operator 1 goes beside the bottom port: below the oval normally, above it when
            // vertically reflected, and to the left of that port instead of the right when
            // horizontally reflected.
            if (isVerticalReflect()) {
                gc.drawText(sum.getOperator(1), pf2.getTopLeftX() - operatorWidth - 6, pf1.getTopLeftY() - getHeight() / 2 - operatorHeight - 1);
            } else {
                gc.drawText(sum.getOperator(1), pf2.getTopLeftX() - operatorWidth - 6, pf1.getTopLeftY() + getHeight() / 2 + 6);
            }
        } else {
            if (isVerticalReflect()) {
                gc.drawText(sum.getOperator(1), pf2.getTopLeftX() + 10, pf1.getTopLeftY() - getHeight() / 2 - operatorHeight - 1);
            } else {
                gc.drawText(sum.getOperator(1), pf2.getTopLeftX() + 10, pf1.getTopLeftY() + getHeight() / 2 + 6);
            }
        }

        if (isHorizontalReflect()) {
            // Operator 2, drawn only with three inputs, takes the vertically opposite side from
            // operator 1: above normally, below when vertically reflected.
            if (inputPortManager.getPorts().length == 3) {
                if (isVerticalReflect()) {
                    gc.drawText(sum.getOperator(2), pf2.getTopLeftX() - operatorWidth - 6, pf1.getTopLeftY() + getHeight() / 2 + 6);
                } else {
                    gc.drawText(sum.getOperator(2), pf2.getTopLeftX() - operatorWidth - 6, pf1.getTopLeftY() - getHeight() / 2 - operatorHeight - 1);
                }
            }
        } else {
            if (inputPortManager.getPorts().length == 3) {
                if (isVerticalReflect()) {
                    gc.drawText(sum.getOperator(2), pf2.getTopLeftX() + 10, pf1.getTopLeftY() + getHeight() / 2 + 6);
                } else {
                    gc.drawText(sum.getOperator(2), pf2.getTopLeftX() + 10, pf1.getTopLeftY() - getHeight() / 2 - operatorHeight - 1);
                }
            }
        }
    }

    @Override
    protected void drawBlockLabel(GraphicsAdapter gc) {
        // Without a block there is no name to draw.
        if (getRefBlock() == null) {
            return;
        }
        gc.setForegroundInfo(this.labelColor);
        final Point p = gc.textExtent(getRefBlock().getName());

        if (isVerticalReflect()) {
            // The name is centred horizontally: with a width of 20 and a text width of 8 it starts
            // 6 pixels right of the left edge. Vertically reflected, it sits 3 pixels below the
            // oval; otherwise its bottom sits 3 pixels above the top.
            gc.drawText(getRefBlock().getName(), Figures.getLeftX(this) + (getWidth() / 2 - p.x / 2), Figures.getTopY(this) + getHeight() + 3);
        } else {
            gc.drawText(getRefBlock().getName(), Figures.getLeftX(this) + (getWidth() / 2 - p.x / 2), Figures.getTopY(this) - 3 - p.y);
        }

        // Restores the default foreground after the label colour.
        gc.setForegroundInfo(ColorUtil.FORE);
    }

    @Override
    public void layoutPorts() {
        // リファレンス取得
        final BLSum sum = (BLSum) getRefBlock();
        if (sum == null) {
            return;
        }

        Port[] inputs = sum.getInputPortManager().getPorts();

        // 作成されているPortFigureを利用する。無ければポートを作る。
        for (Port port : inputs) {
            // Only ports without a figure get a new one, so calling this again reuses figures
            // instead of adding duplicates to portFigureList.
            if (port.getFigure() == null) {
                PortFigure pf = new PortFigure(0, 0, port);
                port.setFigure(pf);
                portFigureList.add(pf);
            }
        }

        // The output port's figure is used without a null check, so it must already exist.
        PortFigure outputPortFigure = sum.getOutputPort().getFigure();

        // 角度は出力ポートが右向きであることが前提
        // 左右流しの場合は出力は右にあるので気にしなくていい
        List<PortFigure> inputPortFigureList = getInputPortFigureList();
        for (int i = 0; i < inputPortFigureList.size(); i++) {
            PortFigure portFigure = inputPortFigureList.get(i);
            // Input positions follow the list order: 0 is the left middle facing 0 degrees, 1 the
            // bottom centre at 270, 2 the top centre at 90; a fourth input throws
            // IllegalArgumentException with its index.
            switch (i) {
            case 0:
                portFigure.setCenterX(Figures.getLeftX(this));
                portFigure.setCenterY(getCenterY());
                portFigure.setAngle(0);
                break;

            case 1:
                portFigure.setCenterX(getCenterX());
                portFigure.setCenterY(Figures.getTopY(this) + getHeight()); // 反転を考慮しなくてもOK
                portFigure.setAngle(270); // 反転を考慮していないが、できれば欲しい
                break;

            case 2:
                portFigure.setCenterX(getCenterX());
                portFigure.setCenterY(Figures.getTopY(this)); // 反転を考慮しなくてもOK
                portFigure.setAngle(90); // 反転を考慮していないが、できれば欲しい
                break;

            default:
                // 4つ以上の入力には未対応
                throw new IllegalArgumentException(i + "");
            }
        }

        // The output goes to the middle of the right edge, facing 0 degrees.
        outputPortFigure.setCenterX(Figures.getLeftX(this) + getWidth());
        outputPortFigure.setCenterY(getCenterY());
        outputPortFigure.setAngle(0); // 反転を考慮していないが、できればOK
    }
}
