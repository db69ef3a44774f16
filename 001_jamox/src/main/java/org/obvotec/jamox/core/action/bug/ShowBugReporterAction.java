package org.obvotec.jamox.core.action.bug;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.action.AbstractAction;
import org.obvotec.jamox.core.ui.CoreViewId;
import org.obvotec.jamox.core.ui.view.Window;

/**
 * {@link ShowBugReporterAction} is an action for showing a dialog of bug reporter.
 */
public class ShowBugReporterAction extends AbstractAction {

	@Override
	protected void execute() {
		// The view registered under BUG_REPORTER must be a Window; otherwise the cast throws and
		// run only logs it.
		Window bugReporter = (Window)Jamox.getInstance().getUI().getView(CoreViewId.BUG_REPORTER);
		bugReporter.open();
	}
}
