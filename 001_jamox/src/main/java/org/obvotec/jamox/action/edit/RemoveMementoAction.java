/*
 * Logs a message and calls getUndoMemento on the active data, discarding whatever it returns;
 * nothing is restored to the diagram by this action.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.util.JamoxLogger;

public class RemoveMementoAction extends AbstractAction {

	public RemoveMementoAction(String title, String imageFile) {
		super(title, imageFile);
	}

	@Override
	protected void execute() {
		JamoxLogger.info(Messages.getString("RemoveMementoAction.0"));
		JamoxData blockData = getActiveBlockData();
		blockData.getUndoMemento();
	}
}
