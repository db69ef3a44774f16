/*
 * Sets the simplified-label state of one selected block's figure to match whether this action is
 * checked. It acts only when exactly one block is selected and its figure implements
 * LabelSimplfiable. The EDIT event and repaint follow whether or not the state changed.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.LabelSimplfiable;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;

public class SimplyfyLabelAction extends AbstractAction {

	public SimplyfyLabelAction(String title, String imageFile) {
		super(title, 2, imageFile);
	}

	@Override
	protected void execute() {
		SystemData blockSystem = getActiveBlockSystem();
		JamoxData blockData = getActiveBlockData();

		if (blockSystem.getSelectedBlockFigureList().size() != 1) {
			return;
		}
		BlockModel block = ((BlockFigure)blockSystem.getSelectedBlockFigureList().get(0)).getRefBlock();
		if (block.getFigure() != null && !(block.getFigure() instanceof LabelSimplfiable)) {
			return;
		}
		LabelSimplfiable omittable = (LabelSimplfiable) block.getFigure();
		// Comparing first means no undo entry is recorded when nothing changes, for example when
		// the action is checked and the label is already simplified.
		if (omittable.isSimplfied() != isChecked()) {
			blockData.addUndoMemento(true);
			omittable.setSimplfied(isChecked());
		}
		blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.EDIT, this));
		blockData.setNeedRepaint(true);
	}
}
