/*
 * A text row with a button that opens a file dialog showing all files, starting in the workspace
 * location. The chosen path is written into the text with setText. Cancelling leaves the text as
 * it was. Unlike the class-file editor, it does not store the chosen directory.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.model.parameter.Parameter;

public class FileTextParameterComposite extends TextParameterComposite {

	public FileTextParameterComposite(Parameter<?> parameter) {
		super(parameter);
	}

	@Override
	public Composite createComposite(Composite parent) {
		Composite composite = create4ColumnComposite(parent);

		createParameterNameLabel(composite);

		createTextComposite(composite);

		Button openButton = new Button(composite, SWT.NONE);
		openButton.setText(org.obvotec.jamox.swt.ui.parameter.Messages.getString("BlockParameterDialog.10"));
		openButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT.MULTI allows several files to be selected, but open returns only the path of
				// the first one.
				FileDialog openDialog = new FileDialog(composite.getShell(), SWT.OPEN | SWT.MULTI);
				openDialog.setFilterNames(new String[] { org.obvotec.jamox.swt.ui.parameter.Messages.getString("FileTextParameterCompoiste.0") });
				String[] extentions = { "*.*" };
				openDialog.setFilterExtensions(extentions);

				openDialog.setFilterPath(JamoxPreferences.getWorkspaceLocation());

				String openFile = openDialog.open();
				// A cancelled dialog returns null, so nothing is written.
				if (openFile == null) {
					return;
				}

				setText(openFile);
			}
		});

		createValidLabel(composite);

		return composite;
	}

}
