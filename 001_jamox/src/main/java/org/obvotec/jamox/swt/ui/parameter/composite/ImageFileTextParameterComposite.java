/*
 * A text row with a button that lets the user choose an image file, then stores the shortest
 * usable reference to it. If the file name alone can be found as a resource, only the name is
 * kept. If the file is under the working directory, a relative path is kept. Otherwise the
 * absolute path is kept.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.model.parameter.Parameter;

public class ImageFileTextParameterComposite extends TextParameterComposite {

	public ImageFileTextParameterComposite(Parameter<?> parameter) {
		super(parameter);
	}

	@Override
	public Composite createComposite(Composite parent) {
		Composite composite = create4ColumnComposite(parent);

		createParameterNameLabel(composite);

		createTextComposite(composite);

		Button openButton = new Button(composite, SWT.NONE);
		openButton.setText(Messages.getString("ImageFileTextParameterComposite.0"));
		openButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog openDialog = new FileDialog(composite.getShell(), SWT.OPEN | SWT.MULTI);
				openDialog.setFilterNames(new String[] { Messages.getString("ImageFileTextParameterComposite.1") });
				String[] extentions = { "*.gif;*.jpg;*.bmp;*.png" };
				openDialog.setFilterExtensions(extentions);

				openDialog.setFilterPath(JamoxPreferences.getWorkspaceLocation());

				String openFile = openDialog.open();
				if (openFile == null) {
					return;
				}

				String imagePath = openFile;
				File file = new File(openFile);
				// The lookup uses only the file name, so a.png picked from any folder becomes just
				// a.png when a resource with that name is found.
				if (ResourceFinder.getResourceURL(file.getName()) != null) {
					imagePath = file.getName();

				} else {

					// new File("") resolves to the working directory. For example, with /work/app
					// as the working directory, /work/app/img/a.png becomes img/a.png.
					String curDirString = new File("").getAbsolutePath() + File.separator;
					if (openFile.startsWith(curDirString)) {
						imagePath = openFile.substring(curDirString.length());
					}
				}

				setText(imagePath);
			}
		});

		createValidLabel(composite);

		return composite;
	}
}
