/*
 * Creates SwtBugReportDialog views that share one BugClient and use the application main window's
 * shell as their parent.
 */
package org.obvotec.jamox.classic.ui;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.CoreViewId;
import org.obvotec.jamox.core.ui.JamoxView;
import org.obvotec.jamox.core.ui.ViewFactory;
import org.obvotec.jamox.core.ui.view.BugClient;

/**
 * バグレポートダイアログのファクトリです。
 */
public class SwtBugReportDialogFactory implements ViewFactory {
	
	private BugClient client;
	
	/**
	 * バグレポートダイアログのファクトリを初期化します。 
	 * @param client バグレポート提出サービスのクライアント
	 */
	public SwtBugReportDialogFactory(BugClient client){
		if(client == null){
			throw new NullPointerException();
		}
		this.client = client;
	}
	/**
	 * {@inheritDoc}
	 *
	 * @see org.obvotec.jamox.core.ui.ViewFactory#create()
	 */
	@Override
	public JamoxView create() {
		// Casts the registered application window view to SwtWindow, so any other Window type
		// there causes a ClassCastException; each call returns a new dialog.
		SwtWindow mainForm = (SwtWindow) Jamox.getInstance().getUI().getView(CoreViewId.APPLICATION_WINDOW);
		return new SwtBugReportDialog(mainForm.getMainForm().getShell(), this.client);
	}

}
