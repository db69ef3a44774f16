/*
 * Preference page that loads the stored library paths into a LibraryListEditor and writes the
 * edited list back. The stored value is one string of paths joined by File.pathSeparator:
 * createContents splits it into entries, and storeAll rebuilds it and then asks the library tree
 * view, if it is open, to reconstruct itself. performDefaults only empties the editor.
 */
package org.obvotec.jamox.swt.ui.pref;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.swt.ui.library.LibraryTreeViewer;

/**
 * LibraryPreferencePage is class for controlling preferences for the library setting.

 */
public class LibraryPreferencePage extends JamoxPreferencePage {

	private LibraryListEditor libraryListEditor;

	private Composite libraryListCompoiste;

	/**
	 * Constructor for LibraryPreferencePage.
	 */
	public LibraryPreferencePage(final String id) {
		super(id);
		setDescription(Messages.getString("LibraryPreferencePage.0"));
	}

	@Override
	protected void storeAll() {
		String addLibraryFiles = ""; //$NON-NLS-1$

		for(final String libraryPath : this.libraryListEditor.getLibraryList()) {
			// Every path is followed by the separator, e.g. a.xml and b.jar on a ":" platform give
			// "a.xml:b.jar:"; an empty list gives "".
			addLibraryFiles = addLibraryFiles + libraryPath + File.pathSeparator;
		}

		JamoxPreferences.setAddedLibraryFile(addLibraryFiles);

		// The view is looked up by id, and the rebuild happens only when a LibraryTreeViewer is
		// returned.
		final Object obj = Jamox.getInstance().getUI().getView("views.libraryTree"); //$NON-NLS-1$
		if(obj != null && obj instanceof LibraryTreeViewer) {
			((LibraryTreeViewer) obj).reConstruct();
		}

	}

	@Override
	protected Control createContents(final Composite parent) {

		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		this.libraryListCompoiste = new Composite(parent, SWT.NONE);
		this.libraryListCompoiste.setLayout(new GridLayout());
		this.libraryListCompoiste.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.libraryListEditor = new LibraryListEditor(this.libraryListCompoiste, Messages.getString("LibraryPreferencePage.4"));

		final String addedLibraryFile = JamoxPreferences.getAddedLibraryFile();

		// Skipped for "" because "".split returns one empty string, which would add a blank row;
		// the trailing empty piece left by storeAll's final separator is dropped by split.
		if(!addedLibraryFile.equals("")) { //$NON-NLS-1$
			this.libraryListEditor.setLibraries(addedLibraryFile.split(File.pathSeparator));
		}

		return parent;
	}
	
	@Override
	protected void performDefaults() {
		// Only the editor is cleared here; the stored string changes when storeAll next runs.
		this.libraryListEditor.removeAll();
	}

}
