/*
 * Passes the selected block figures and link figures of the active system to a Subsystemizer built
 * from the active data and system. Any Throwable raised during that call is caught and shown to
 * the user with the message "Failed to subsystemize." instead of propagating.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.MsgUtil;

public class SubsystemizeAction extends AbstractAction {

	public SubsystemizeAction(String title, String imageFile) {
		super(title, imageFile);
	}

	@Override
	protected void execute() {
		JamoxData parentBlockData = getActiveBlockData();
		SystemData parentSystem = getActiveBlockSystem();
		Subsystemizer subsystemizer = new Subsystemizer(parentBlockData, parentSystem);
		try {
			subsystemizer.subsystemize(parentSystem.getSelectedBlockFigureList(), parentSystem.getSelectedLinkFigureList());
		} catch (Throwable ex) {
			MsgUtil.showException("Failed to subsystemize.", ex);
		}
	}
}
