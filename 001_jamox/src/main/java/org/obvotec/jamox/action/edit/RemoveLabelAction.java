/*
 * Removes the selected label figures from the active system. An undo memento is recorded before
 * the selection is checked, and an error is shown when no label is selected. After removal it
 * fires a REMOVE event and then flags a repaint. The error text uses the message key of the block
 * removal action.
 */
package org.obvotec.jamox.action.edit;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.util.MsgUtil;

public class RemoveLabelAction extends AbstractAction {

	public RemoveLabelAction(String title, String imageFile) {
		super(title, imageFile);
	}

	@Override
	protected void execute() {
		JamoxData blockData = getActiveBlockData();
		SystemData blockSystem = getActiveBlockSystem();
		blockData.addUndoMemento(true);
		List<LabelFigure> selectedList = blockSystem.getSelectedLabelFigureList();
		if (selectedList.isEmpty()) {
			MsgUtil.showError(Messages.getString("RemoveBlockAction.0"));
			return;
		}
		for (LabelFigure fig : selectedList) {
			blockSystem.removeFigure(fig);
		}
		blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.REMOVE, this));
		blockData.setNeedRepaint(true);
	}
}
