/*
 * Two-page wizard that builds a library from a name, an image and a list of groups and JUL files,
 * then exports it. One constructor starts empty and keeps a target that later receives the
 * exported path. The other loads an existing library file to prefill the pages and its export
 * path. addPages passes those values to the two pages, and performFinish runs the export page's
 * exporter on the wizard and then reports the path.
 */
package org.obvotec.jamox.swt.ui.wizard.library;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.library.BlockLibrary;
import org.obvotec.jamox.core.xml.simplexml.library.Group;
import org.obvotec.jamox.core.xml.simplexml.library.Jul;
import org.obvotec.jamox.core.xml.simplexml.library.Library;
import org.obvotec.jamox.core.xml.simplexml.library.LibrarySerializeDeserializeException;
import org.obvotec.jamox.swt.ui.library.LibraryData;

public class CreateLibraryWizard extends Wizard {
	private CreateLibraryWizardPage createLibraryPage;
	private ExportLibraryWizardPage exportLibraryPage;
	/**
	 * Null when the wizard is built from a file, so performFinish skips the add step.
	 */
	private AddableSource addable;

	private String libraryName;
	private String libraryImage;
	private List<AddedableElement> elementList;
	private String exportPath;

	/**
	 * @param addable LibraryTreeViewなどにライブラリを追加するための追加対象クラス
	 */
	public CreateLibraryWizard(AddableSource addable) {
		super();
		setWindowTitle(Messages.getString("CreateLibraryWizard.0"));
		this.addable = addable;
	}

	public CreateLibraryWizard(String fileName) throws IOException, LibrarySerializeDeserializeException {
		super();
		setWindowTitle(Messages.getString("CreateLibraryWizard.0"));
		exportPath = fileName;

		Library library = LibraryData.createLibrary(fileName);

		// A single block library is expected; otherwise an error is logged, but loading still
		// continues.
		if (library.getBlockLibraries().size() != 1) {
			JamoxLogger.error(Messages.getString("CreateLibraryWizard.2"));
		}

		for (BlockLibrary blockLibrary : library.getBlockLibraries()) {
			// Each pass overwrites the name, image and list, so with several block libraries the
			// last one's values remain.
			libraryName = blockLibrary.getName();
			libraryImage = blockLibrary.getImage();
			elementList = new ArrayList<AddedableElement>();
			// Groups go into the list before the block library's top-level JULs.
			for (Group group : blockLibrary.getGroups()) {
				GroupElement groupElement = new GroupElement();
				groupElement.setName(group.getName());
				groupElement.setImagePath(group.getImage());

				List<String> julPathList = new ArrayList<String>();
				for (Jul jul : group.getJuls()) {
					julPathList.add(jul.getSrc());
				}
				groupElement.setJulFileList(julPathList);
				elementList.add(groupElement);
			}

			for (Jul jul : blockLibrary.getJuls()) {
				JulElement julElement = new JulElement();
				julElement.setJulPath(jul.getSrc());
				elementList.add(julElement);
			}
		}

	}

	public boolean performFinish() {
		// Hands the exporter the wizard itself. The method always returns true, which closes the
		// wizard.
		exportLibraryPage.getExporter().export(this);
		if (this.addable != null) {
			addable.add(exportLibraryPage.getExportPath());
		}
		MsgUtil.showMessage(Messages.getString("CreateLibraryWizard.1") + exportLibraryPage.getExportPath());

		return true;
	}

	@Override
	public void addPages() {
		// These fields are all null when the AddableSource constructor was used.
		createLibraryPage = new CreateLibraryWizardPage(libraryName, libraryImage, elementList);
		exportLibraryPage = new ExportLibraryWizardPage(exportPath);
		addPage(createLibraryPage);
		addPage(exportLibraryPage);
		super.addPages();
	}

	public ExportLibraryWizardPage getExportPage() {
		return exportLibraryPage;
	}

	public CreateLibraryWizardPage getCreatePage() {
		return createLibraryPage;
	}

}
