/*
 * Adds a block figure to the active system as one undoable step, then links a subsystem block's
 * inner system to its new parent, redraws the figure, sends an ADD event to diagram listeners and
 * flags the data for repaint. Callers use exec; execute does nothing.
 */
package org.obvotec.jamox.action.operation;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ブロックを追加する操作です．
 * 
 */
public class AddBlockOperation extends AbstractAction {
	/**
	 * ブロックを追加します．
	 * 
	 * @param blockFigure 追加するブロックの図形
	 */
	public void exec(BlockFigure blockFigure) {
		try {
			JamoxData data = getActiveBlockData();
			SystemData system = data.getSystem();
			// The undo snapshot is taken before the figure is added, so undo returns to the
			// diagram without the block.
			data.addUndoMemento(true);
			JamoxLogger.info(Messages.getString("AddBlockOperation.0")); //$NON-NLS-1$
			system.addFigure(blockFigure);
			BlockModel newBlock = blockFigure.getRefBlock();
			// Only subsystem blocks have an inner system to attach; a null inner system is
			// skipped.
			if (newBlock instanceof ISubSystemBlock) {
				SystemData subSystem = ((ISubSystemBlock) newBlock).getSubSystem();
				if (subSystem != null) {
					subSystem.setParentSystem(system);
				}
			}
			JamoxLogger.info(Messages.getString("AddBlockOperation.2") + newBlock.getBlockType() + Messages.getString("AddBlockOperation.1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			blockFigure.show();// 再描画
			// Listeners are told only after the figure is in the system and shown.
			system.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.ADD, this));
			data.setNeedRepaint(true);
		}
		catch (RuntimeException e) {
			// Runtime failures are shown to the user; the undo snapshot taken above stays even if
			// the add failed part way.
			MsgUtil.showException(e);
		}
	}
	
	/**
	 * Does nothing; labels are added only through exec.
	 */
	@Override
	protected void execute() {
		// 何もしない
	}
}
