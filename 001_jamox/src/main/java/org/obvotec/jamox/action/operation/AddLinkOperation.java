/*
 * Connects two ports with a new link as one undoable step, adds the link's figure to the active
 * system and sends an ADD event to diagram listeners. A branch point linked to itself is refused
 * before anything changes. Callers use exec; execute does nothing.
 */
package org.obvotec.jamox.action.operation;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.math.BLBranchPoint;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.util.JamoxLogger;

/**
 * リンクを追加する操作です．
 * 
 */
public class AddLinkOperation extends AbstractAction {
	/**
	 * Class logger, used only for the refused self-link.
	 */
	private static Log log = LogFactory.getLog(AddLinkOperation.class);

	/**
	 * リンクを追加します．
	 * 
	 * @param startPort リンクの始端にあるポート
	 * @param endPort リンクの終端にあるポート
	 */
	public void exec(Port startPort, Port endPort) {
		BlockModel startParentBlock = startPort.getParentBlock();
		BlockModel endParentBlock = endPort.getParentBlock();
		// Both ports on the same branch point are refused; other blocks may link to themselves.
		if ((startParentBlock instanceof BLBranchPoint) && startParentBlock == endParentBlock) {
			log.info("BranchPoint is not allowed to connect to itself.");
			// Returning before the undo snapshot leaves no undo step for the refused link.
			return;
		}
		JamoxData data = getActiveBlockData();
		SystemData system = getActiveBlockSystem();
		data.addUndoMemento(true);
		JamoxLogger.info(Messages.getString("AddLinkOperation.0")); //$NON-NLS-1$
		// The link is built from both ports, and its figure is what the system stores.
		BlockLink link = new DefaultBlockLink(startPort, endPort);
		JamoxLogger.info(Messages.getString("AddLinkOperation.1")); //$NON-NLS-1$
		system.addLinkFigure(link.getFigure());

		system.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.ADD, this));
		// The repaint flag is set only when the old canvas renderer is enabled.
		if (Jamox.OLD_CANVAS_RENDERER_ENABLED) {
			data.setNeedRepaint(true);
		}
	}
	
	/**
	 * Does nothing; links are added only through exec.
	 */
	@Override
	protected final void execute() {
		// 何もしない
	}
}
