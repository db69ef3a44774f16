/*
 * Removes every selected link by calling removeLink on the model behind each selected link figure.
 * An undo memento is recorded first, then a REMOVE event is fired and a repaint flagged. An empty
 * selection shows no message and still records the memento and fires the event.
 */
package org.obvotec.jamox.action.edit;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockLinkFigure;

public class RemoveSelectedLinkAction extends AbstractAction {

	public RemoveSelectedLinkAction(String title, String imageFile) {
		super(title, imageFile);
	}

	@Override
	protected void execute() {
		JamoxData blockData = getActiveBlockData();
		SystemData blockSystem = getActiveBlockSystem();
		blockData.addUndoMemento(true);
		List<BlockLinkFigure> list = blockSystem.getSelectedLinkFigureList();
		for (BlockLinkFigure figure : list) {
			figure.getRefLink().removeLink();
		}
		blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.REMOVE, this));
		blockData.setNeedRepaint(true);
	}

}
