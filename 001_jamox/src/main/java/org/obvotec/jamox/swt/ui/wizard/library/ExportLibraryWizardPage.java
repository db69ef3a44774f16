/*
 * A wizard page for choosing an export format (XML or JAR), its target path and a class-path list.
 * createControl builds a radio group with the XML row first and the JAR row second, applies any
 * start path, adds a PathEditor and then runs verify. Selecting a radio enables only the widgets
 * in its own row. getExporter and getExportPath read the radio state to pick the exporter and to
 * choose which text field to return. As with the other wizard pages, the widgets must exist before
 * any getter or setter is called.
 */
package org.obvotec.jamox.swt.ui.wizard.library;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PathEditor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;
import org.obvotec.jamox.swt.ui.wizard.library.exporter.ILibararyExporter;
import org.obvotec.jamox.swt.ui.wizard.library.exporter.JarExporter;
import org.obvotec.jamox.swt.ui.wizard.library.exporter.XMLExporter;
import org.obvotec.jamox.swt.ui.wizard.library.exporter.XMLWithCopyExporter;

/**
 * Export wizard page of the Library.
 *
 */
public class ExportLibraryWizardPage extends WizardPage {

    /**
     * JAR target path; enabled only while the JAR radio is selected.
     */
    Text exportJarText;

    Button jarRadioButton;

    Text exportXmlText;

    Button xmlRadioButton;
    
    Button refJarButton;
    
    Button refXmlButton;
    
    /**
     * Resource-copy option; it affects getExporter only while the XML radio is selected.
     */
    Button isResourceCopyCheckButton;

    /**
     * Class-path entries; getClassPathList reads the items from its list control.
     */
    private PathEditor pathEditor;

    /**
     * Kept so getClassPathList can pass it to getListControl.
     */
    private Composite mainComposite;

    /**
     * Optional start path from the second constructor; createControl applies it once.
     */
    private String exportPath;
    
    /**
     * Creates a new wizard page.
     */
    protected ExportLibraryWizardPage() {
        super(Messages.getString("ExportLibraryWizardPage.0")); //$NON-NLS-1$
        setTitle(Messages.getString("ExportLibraryWizardPage.1")); //$NON-NLS-1$
        setMessage(Messages.getString("ExportLibraryWizardPage.2")); //$NON-NLS-1$
        setDescription(Messages.getString("ExportLibraryWizardPage.3")); //$NON-NLS-1$
    }
    
    /**
     * Creates a new wizard page with default value.
     * 
     * @param exportPath export path
     */
    protected ExportLibraryWizardPage(final String exportPath) {
        super(Messages.getString("ExportLibraryWizardPage.0")); //$NON-NLS-1$
        setTitle(Messages.getString("ExportLibraryWizardPage.1")); //$NON-NLS-1$
        setMessage(Messages.getString("ExportLibraryWizardPage.2")); //$NON-NLS-1$
        setDescription(Messages.getString("ExportLibraryWizardPage.3")); //$NON-NLS-1$
        this.exportPath = exportPath;
    }

    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        this.mainComposite = JamoxUIUtilities.createFillBothComposite(parent);
        Group radioGroup = new Group(mainComposite, SWT.NONE);
        {
            // Two columns: each row holds a radio button and its label, and an empty label pads
            // the first column so the path row lines up under the label.
            GridLayout layout = new GridLayout();
            layout.numColumns = 2;
            radioGroup.setLayout(layout);
            radioGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            radioGroup.setText(Messages.getString("ExportLibraryWizardPage.4")); //$NON-NLS-1$
        }
        // The XML row is built first, so it is the top row and the default choice; the JAR row
        // starts disabled.
        createXmlComposite(radioGroup);
        createJarComposite(radioGroup);
        // This must run after both rows exist, because setExportPath changes widgets in both. A
        // null path keeps the XML default.
        if(this.exportPath != null) {
            setExportPath(exportPath);
        }
        createClassPathListComposite();
        verify();
        setControl(mainComposite);
    }

    private void createClassPathListComposite() {
        // The label text is empty; the third argument is the text shown by the directory chooser.
        this.pathEditor = new PathEditor("classPath", "", Messages.getString("ExportLibraryWizardPage.13"), mainComposite); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @param radioGroup
     */
    private void createJarComposite(Group radioGroup) {

        this.jarRadioButton = new Button(radioGroup, SWT.RADIO);
        // SWT fires widgetSelected on both the radio that was deselected and the one newly
        // selected, so each listener reads its own selection state and enables or disables only
        // its own row.
        jarRadioButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                boolean s = jarRadioButton.getSelection();
                exportJarText.setEnabled(s);
                refJarButton.setEnabled(s);
                verify();
            }

        });
        Label jarLabel = new Label(radioGroup, SWT.NONE);
        jarLabel.setText(Messages.getString("ExportLibraryWizardPage.5")); //$NON-NLS-1$
        // The empty label fills the first column of the next grid row, under the radio button.
        createEmptyLabel(radioGroup);
        Composite jar2Composite = JamoxUIUtilities.createMultiColumnComposite(radioGroup, 2);
        {
            this.exportJarText = new Text(jar2Composite, SWT.BORDER);
            exportJarText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            exportJarText.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent arg0) {
                    verify();
                }
            });
        }
        {
            this.refJarButton = new Button(jar2Composite, SWT.PUSH);
            refJarButton.setText(Messages.getString("ExportLibraryWizardPage.6")); //$NON-NLS-1$
            refJarButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    // A save dialog filtered to *.jar. Cancelling returns null and leaves the text
                    // as it is; a chosen path replaces the text and so runs verify.
                    FileDialog openDialog = new FileDialog(getShell(), SWT.SAVE);
                    openDialog.setFilterExtensions(new String[] { "*.jar" }); //$NON-NLS-1$
                    String openFile = openDialog.open();
                    if (openFile == null) {
                        return;
                    }
                    exportJarText.setText(openFile);
                }
            });
        }

        // Starts disabled because XML is the default selection.
        exportJarText.setEnabled(false);
        refJarButton.setEnabled(false);
    }

    /**
     * @param radioGroup
     */
    private void createXmlComposite(Group radioGroup) {

        this.xmlRadioButton = new Button(radioGroup, SWT.RADIO);
        xmlRadioButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                boolean s = xmlRadioButton.getSelection();
                exportXmlText.setEnabled(s);
                refXmlButton.setEnabled(s);
                // The copy checkbox follows the XML radio as well.
                isResourceCopyCheckButton.setEnabled(s);
                verify();
            }

        });
        Label xmlLabel = new Label(radioGroup, SWT.NONE);
        xmlLabel.setText(Messages.getString("ExportLibraryWizardPage.7")); //$NON-NLS-1$
        createEmptyLabel(radioGroup);
        Composite xml2Composite = JamoxUIUtilities.createMultiColumnComposite(radioGroup, 2);
        {
            this.exportXmlText = new Text(xml2Composite, SWT.BORDER);
            exportXmlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            exportXmlText.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent arg0) {
                    verify();
                }
            });
        }
        {
            this.refXmlButton = new Button(xml2Composite, SWT.PUSH);
            refXmlButton.setText(Messages.getString("ExportLibraryWizardPage.8")); //$NON-NLS-1$
            refXmlButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {

                    FileDialog openDialog = new FileDialog(getShell(), SWT.SAVE);
                    openDialog.setFilterExtensions(new String[] { "*.xml" }); //$NON-NLS-1$
                    String openFile = openDialog.open();
                    if (openFile == null) {
                        return;
                    }
                    exportXmlText.setText(openFile);
                }
            });
        }

        // Third row: an empty cell, then the checkbox and its label.
        createEmptyLabel(radioGroup);
        Composite xml3Composite = JamoxUIUtilities.createMultiColumnComposite(radioGroup, 2);
        {
            this.isResourceCopyCheckButton = new Button(xml3Composite, SWT.CHECK);
            Label isCopyLabel = new Label(xml3Composite, SWT.NONE);
            isCopyLabel.setText(Messages.getString("ExportLibraryWizardPage.9")); //$NON-NLS-1$
        }

        // Setting the selection in code fires no selection event, so the XML widgets stay enabled
        // as they were created.
        xmlRadioButton.setSelection(true);
    }

    /**
     * @param composite
     */
    private void createEmptyLabel(Composite composite) {
        new Label(composite, SWT.NONE);
    }

    /**
     * Each item gets File.separator appended. For example, "lib/classes" becomes "lib/classes/"
     * where the separator is "/", and an item that already ends in a separator gets a second one.
     */
    public List<String> getClassPathList() {
        List<String> pathList = new ArrayList<String>();
        org.eclipse.swt.widgets.List l = this.pathEditor.getListControl(this.mainComposite);
        for (final String str : l.getItems()) {
            pathList.add(str + File.separator);
        }
        return pathList;
    }

    /**
     * The JAR radio gives JarExporter. Otherwise, the XML radio together with a ticked checkbox
     * gives XMLWithCopyExporter, and any other case gives XMLExporter.
     */
    public ILibararyExporter getExporter() {
        if (jarRadioButton.getSelection()) {
            return new JarExporter();
        } else {
            // The checkbox counts only while the XML radio is also selected, so if neither radio
            // is selected the plain XMLExporter is returned.
            if (xmlRadioButton.getSelection() && isResourceCopyCheckButton.getSelection()) {
                return new XMLWithCopyExporter();
            }
            return new XMLExporter();
        }
    }

    /**
     * If the JAR radio is not selected, the XML text is returned, even when the XML radio is not
     * selected either.
     */
    public String getExportPath() {
        if (jarRadioButton.getSelection()) {
            return exportJarText.getText();
        } else {
            return exportXmlText.getText();
        }
    }

    /**
     * Only a path ending in ".jar" or ".xml" (case-sensitive) changes anything. A path such as
     * "lib.zip" leaves the page unchanged and sets no text. At most one branch runs, because the
     * two suffixes exclude each other.
     */
    public void setExportPath(final String path) {
        if (path.endsWith(".jar")) { //$NON-NLS-1$
            // Radios set in code fire no listeners, so the enabled state of both rows is set here
            // by hand.
            jarRadioButton.setSelection(true);
            exportJarText.setText(path);
            xmlRadioButton.setSelection(false);
            exportJarText.setEnabled(true);
            refJarButton.setEnabled(true);
            exportXmlText.setEnabled(false);
            refXmlButton.setEnabled(false);
            isResourceCopyCheckButton.setEnabled(false);
        }
        if (path.endsWith(".xml")) { //$NON-NLS-1$
            xmlRadioButton.setSelection(true);
            exportXmlText.setText(path);
            jarRadioButton.setSelection(false);
            exportXmlText.setEnabled(true);
            refXmlButton.setEnabled(true);
            isResourceCopyCheckButton.setEnabled(true);
            exportJarText.setEnabled(false);
            refJarButton.setEnabled(false);
        }
    }

    /**
     * Only the selected format's path must be non-empty, and whether the file exists is not
     * checked. For example, JAR selected with an empty JAR field gives error
     * ExportLibraryWizardPage.10, whatever the XML field holds.
     */
    void verify() {
        if (jarRadioButton.getSelection() && exportJarText.getText().equals("")) { //$NON-NLS-1$
            setErrorMessage(Messages.getString("ExportLibraryWizardPage.10")); //$NON-NLS-1$
            setPageComplete(false);
        } else if (xmlRadioButton.getSelection() && exportXmlText.getText().equals("")) { //$NON-NLS-1$
            setErrorMessage(Messages.getString("ExportLibraryWizardPage.11")); //$NON-NLS-1$
            setPageComplete(false);
        } else {
            setErrorMessage(null);
            setPageComplete(true);
        }
    }
}
