/*
 * A text row with a button that lets the user choose a compiled Java class file. It reads the
 * class name out of the chosen file with BCEL and puts that name into the text. The chosen
 * directory is stored in the preferences, so the next dialog opens there.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.bcel.classfile.ClassParser;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.model.parameter.Parameter;

public class ClassFileTextParameterComposite extends TextParameterComposite {

	public ClassFileTextParameterComposite(Parameter<?> parameter) {
		super(parameter);
	}

	@Override
	public Composite createComposite(Composite parent) {
		Composite composite = create4ColumnComposite(parent);

		createParameterNameLabel(composite);

		createTextComposite(composite);

		Button openButton = new Button(composite, SWT.NONE);
		openButton.setText(Messages.getString("ClassFileTextParameterComposite.0"));
		openButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog is parented to the row's shell, so it stays modal to the window that
				// holds this editor.
				FileDialog openDialog = new FileDialog(composite.getShell(), SWT.OPEN);
				openDialog.setFilterNames(new String[] { Messages.getString("ClassFileTextParameterComposite.1") });
				String[] extentions = { "*.class" };
				openDialog.setFilterExtensions(extentions);

				// The dialog starts in the stored class-file directory. After a pick, the file's
				// parent directory is saved back for the next open.
				openDialog.setFilterPath(JamoxPreferences.getClassFileLocation());

				String openFile = openDialog.open();
				// A cancelled dialog returns null and leaves the text and the stored directory as
				// they were.
				if (openFile == null) {
					return;
				}

				JamoxPreferences.setClassFileLocation(new File(openFile).getParent());

				String className = "";
				try (FileInputStream inputStream = new FileInputStream(openFile)) {
					// ClassParser reads the class bytes from the stream. getClassName returns the
					// dotted fully qualified name, for example a.b.Foo, not the file name.
					ClassParser parser = new ClassParser(inputStream, "");
					className = parser.parse().getClassName();
				} catch (FileNotFoundException exception) {
					MsgUtil.showException(exception);
				} catch (IOException exception) {
					MsgUtil.showException(exception);
				}

				setText(className);
			}
		});

		// The validity label is created after the button, so its mark comes at the end of the row.
		createValidLabel(composite);

		return composite;
	}

}
