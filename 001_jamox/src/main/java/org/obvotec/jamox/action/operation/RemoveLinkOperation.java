/*
 * Removes a link as one undoable step, then sends a REMOVE event to diagram listeners and flags
 * the data for repaint.
 */
package org.obvotec.jamox.action.operation;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.util.JamoxLogger;

/**
 * リンクを削除する操作です．
 * 
 */
public class RemoveLinkOperation extends AbstractAction {
	/**
	 * リンクを削除します．
	 * 
	 * @param link 削除するリンク
	 */
	public void exec(BlockLink link) {
		JamoxData data = getActiveBlockData();
		// The snapshot is taken before removal, so undo brings the link back.
		data.addUndoMemento(true);
		JamoxLogger.info(Messages.getString("RemoveLinkOperatoin.0")); //$NON-NLS-1$
		// Runtime failures here propagate to the caller, since nothing is caught.
		link.removeLink();
		JamoxLogger.info(Messages.getString("RemoveLinkOperatoin.1")); //$NON-NLS-1$
		data.getSystem().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.REMOVE, this));
		data.setNeedRepaint(true);
	}

	@Override
	protected void execute() {
		// 何もしない
	}
}
