/*
 * Writes the wizard's library definition as a single UTF-8 XML file at the export path, without
 * copying any resources. Selected groups and JULs are added to one BlockLibrary as their
 * underlying objects, without the path rewriting that JarExporter applies. Checked exceptions from
 * opening the file or marshalling are rethrown unchecked.
 */
package org.obvotec.jamox.swt.ui.wizard.library.exporter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.obvotec.jamox.core.xml.simplexml.library.BlockLibrary;
import org.obvotec.jamox.core.xml.simplexml.library.Library;
import org.obvotec.jamox.core.xml.simplexml.library.LibraryMarshaller;
import org.obvotec.jamox.core.xml.simplexml.library.LibrarySerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.library.ObjectFactory;
import org.obvotec.jamox.swt.ui.wizard.library.AddedableElement;
import org.obvotec.jamox.swt.ui.wizard.library.CreateLibraryWizard;
import org.obvotec.jamox.swt.ui.wizard.library.CreateLibraryWizardPage;
import org.obvotec.jamox.swt.ui.wizard.library.ExportLibraryWizardPage;
import org.obvotec.jamox.swt.ui.wizard.library.GroupElement;
import org.obvotec.jamox.swt.ui.wizard.library.JulElement;

/**
 * XMLファイル出力クラス。
 */
public class XMLExporter implements ILibararyExporter {
	
	/** 
	 * ダイアログの値をもとにファイルを出力する。
	 */
	public void export(CreateLibraryWizard parentWizard) {
		CreateLibraryWizardPage page1 = parentWizard.getCreatePage();
		ExportLibraryWizardPage page2 = parentWizard.getExportPage();
		
		try {
			ObjectFactory factory = new ObjectFactory();
			Library library = factory.createLibrary();
			
			BlockLibrary blockLibrary = factory.createBlockLibrary();
			
			blockLibrary.setName(page1.getLibraryName());
			blockLibrary.setImage(page1.getLibraryImagePath());
			
			// Elements are added in wizard order; anything that is neither a group nor a JUL is
			// ignored.
			for(AddedableElement added: page1.getAddedableElementList()) {
				if(added instanceof GroupElement) {
					GroupElement group = (GroupElement)added;
					blockLibrary.getGroups().add(group.getOriginal());
				} else if(added instanceof JulElement) {
					JulElement jul = (JulElement)added;
					blockLibrary.getJuls().add(jul.getOriginal());
				}
			}
			
		
			library.getBlockLibraries().add(blockLibrary);
			
			LibraryMarshaller test = new LibraryMarshaller(library);
			// Opening the stream creates or truncates the export file before marshalling, so a
			// marshalling failure can leave it empty or partial.
			FileOutputStream outputStream = new FileOutputStream(page2.getExportPath());
			// Closing the writer also closes the underlying stream; an IOException on write or
			// close becomes unchecked.
			try (OutputStreamWriter out = new OutputStreamWriter(outputStream, "UTF-8")) { //$NON-NLS-1$
				test.marshal(out);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (LibrarySerializeDeserializeException e) {
			throw new RuntimeException(e);
		}
	}
}
