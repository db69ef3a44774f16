/*
 * Applies a new size and position to one grid figure in the active diagram as an undoable step.
 * The undo point is recorded first, then width, height, left edge and top edge are set from the
 * rectangle. Afterwards a log message is written, listeners get a resize event, and a repaint is
 * flagged.
 */
package org.obvotec.jamox.action.operation;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * ブロックまたはテキストのリサイズを処理するクラス
 */
public class ResizeOperation extends AbstractAction {

    @Override
    protected void execute() {}

    /**
     * ブロックのリサイズを実行する。
     * 
     * @param blockFigure ブロックFigure
     * @param rect 新しい矩形
     */
    public void exec(GridElementFigure blockFigure, Rectangle rect) {
        JamoxData blockData = getActiveBlockData();

        SystemData blockSystem = getActiveBlockSystem();

        blockData.addUndoMemento(true);

        blockFigure.setWidth(rect.width);
        blockFigure.setHeight(rect.height);
        // rect.x and rect.y are applied as the figure's left and top edges through the Figures
        // helpers.
        Figures.setLeftX(blockFigure, rect.x);
        Figures.setTopY(blockFigure, rect.y);

        JamoxLogger.info(Messages.getString("ResizeBrOperation.0")); //$NON-NLS-1$

        blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.RESIZE_FIGURE, this));
        blockData.setNeedRepaint(true);
    }
}
