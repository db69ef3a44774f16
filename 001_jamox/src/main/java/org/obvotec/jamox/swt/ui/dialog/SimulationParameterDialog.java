/*
 * Shows a simulation parameter editor in the given shell and runs its own event loop, so the
 * constructor returns only once the shell is disposed. When the shell is disposed, the parameter
 * composite is removed from the parameter's listeners.
 */
package org.obvotec.jamox.swt.ui.dialog;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.model.parameter.SimulationParameter;

/**
 * シミュレションのパラメータ設定をおこなうダイアログ
 */
public class SimulationParameterDialog {
	SimulationParameterComposite parameterComposite;

	Shell shell;

	/**
	 * コンストラクタ
	 * 
	 * @param s
	 *            シミュレションパラメータダイアログのシェル
	 * @param parameter
	 *            シミュレションパラメータ
	 */
	public SimulationParameterDialog(Shell s, final SimulationParameter parameter) {
		this.shell = s;
		Display display = shell.getDisplay();
		GridLayout gridLayout = new GridLayout();

		shell.setSize(470, 300);
		shell.setText(Messages.getString("SimulationParameterDialog.3")); //$NON-NLS-1$
		shell.setImage(ImageDescriptor.createFromURL(ResourceFinder.getResourceURL("image/jamox.gif")).createImage()); //$NON-NLS-1$
		shell.setLayout(gridLayout);
		// The column count is set after setLayout but still applies, because GridLayout reads it
		// when pack lays the shell out.
		gridLayout.numColumns = 1;

		parameterComposite = new SimulationParameterComposite(shell, parameter);
		parameterComposite.createDialogButtonComposite();

		Listener displayListenr = new Listener() {
			public void handleEvent(Event event) {
				// Detaches the composite so the parameter stops notifying it after its shell is
				// gone.
				parameter.removeListener(parameterComposite);
			}
		};
		shell.addListener(SWT.Dispose, displayListenr);

		shell.pack();
		shell.open();
		// Local event loop: it dispatches events and sleeps when there are none, until the user
		// closes the shell.
		while(!shell.isDisposed()) {
			if(!display.readAndDispatch()) display.sleep();
		}
	}
}
