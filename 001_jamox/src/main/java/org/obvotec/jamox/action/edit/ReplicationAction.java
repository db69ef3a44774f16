/*
 * Duplicates the selected blocks by running the shared copy action and then the paste action, so
 * paste acts on what was just copied. With no block selected it returns without running either.
 */
package org.obvotec.jamox.action.edit;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.figure.BlockFigure;

public class ReplicationAction extends AbstractAction {

	public ReplicationAction(String title, String imageFile) {
		super(title, imageFile);
		setToolTipText(Messages.getString("ReplicationAction.0"));
	}

	@Override
	protected void execute() {
		List<BlockFigure> selectedList = getActiveBlockSystem().getSelectedBlockFigureList();
		if (selectedList.isEmpty()) {
			return;
		}
		AllAction.COPY.run();
		AllAction.PASTE.run();
	}

}
