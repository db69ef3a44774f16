/*
 * A wizard page that collects a library name, an optional image path and a list of elements.
 * createControl builds three rows, fills them from any values given to the second constructor,
 * runs verify once and then hands the composite to setControl. Every edit of the name or image
 * text runs verify again, which sets the error message and the page-complete flag. The getters and
 * setters work directly on the widgets, so they need createControl to have run first.
 */
package org.obvotec.jamox.swt.ui.wizard.library;

import java.io.File;
import java.util.List;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.classic.util.ResourceFinder;

/**
 * Wizard page for creating the Library.
 *
 */
public class CreateLibraryWizardPage extends WizardPage {

    /**
     * Name entry field; getLibraryName reads this widget, not the libraryName field.
     */
    private Text libraryNameText;
    /**
     * Holds the image path; the browse button writes the chosen file here, and the modify listener
     * then runs verify.
     */
    Text libraryImageText;
    private AddedableElementListEditor elementListEditor;
    
    /**
     * Start values from the second constructor; createControl reads them once to prefill the
     * widgets, and they are not updated when the user edits.
     */
    private String libraryName;
    private String libraryImage;
    private List<AddedableElement> addedableElementList = null;
    
    /**
     * Creates a new wizard page.
     */
    protected CreateLibraryWizardPage() {
        // Both constructors set the same page name, title, message and description from message
        // bundle keys.
        super(Messages.getString("CreateLibraryWizardPage.0")); //$NON-NLS-1$
        setTitle(Messages.getString("CreateLibraryWizardPage.1")); //$NON-NLS-1$
        setMessage(Messages.getString("CreateLibraryWizardPage.2")); //$NON-NLS-1$
        setDescription(Messages.getString("CreateLibraryWizardPage.3")); //$NON-NLS-1$
    }
    
    /**
     * Creates a new wizard page with default value.
     * 
     * @param libraryName library name
     * @param libraryImage library image path
     * @param addedableElementList added element list
     */
    protected CreateLibraryWizardPage(final String libraryName, final String libraryImage, final List<AddedableElement> addedableElementList) {
        super(Messages.getString("CreateLibraryWizardPage.0")); //$NON-NLS-1$
        setTitle(Messages.getString("CreateLibraryWizardPage.1")); //$NON-NLS-1$
        setMessage(Messages.getString("CreateLibraryWizardPage.2")); //$NON-NLS-1$
        setDescription(Messages.getString("CreateLibraryWizardPage.3")); //$NON-NLS-1$
        // Only stored here, because the widgets do not exist until createControl builds them.
        this.libraryName = libraryName;
        this.libraryImage = libraryImage;
        this.addedableElementList = addedableElementList;
    }

    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {

        Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(new GridLayout());
        mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        {
            Composite libraryNameComposite = new Composite(mainComposite, SWT.NONE);
            GridLayout libraryNameLayout = new GridLayout();
            libraryNameLayout.numColumns = 2;
            libraryNameComposite.setLayout(libraryNameLayout);
            libraryNameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            {
                Label libraryNameLabel = new Label(libraryNameComposite, SWT.NONE);
                libraryNameLabel.setText(Messages.getString("CreateLibraryWizardPage.4")); //$NON-NLS-1$
            }
            {
                this.libraryNameText = new Text(libraryNameComposite, SWT.BORDER);
                // A null or empty name skips the prefill, since the field is empty by default.
                if(this.libraryName != null && !this.libraryName.equals("")) { //$NON-NLS-1$
                    // The modify listener is attached only after this, so no verify runs here; the
                    // verify call at the end of createControl sets the first state.
                    setLibraryName(libraryName);
                }
                libraryNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                libraryNameText.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent arg0) {
                        verify();
                    }
                });
            }
        }
        {
            Composite libraryImageComposite = new Composite(mainComposite, SWT.NONE);
            GridLayout libraryImageLayout = new GridLayout();
            libraryImageLayout.numColumns = 3;
            libraryImageComposite.setLayout(libraryImageLayout);
            libraryImageComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            {
                Label libraryImageLabel = new Label(libraryImageComposite, SWT.NONE);
                libraryImageLabel.setText(Messages.getString("CreateLibraryWizardPage.8")); //$NON-NLS-1$
            }
            {
                this.libraryImageText = new Text(libraryImageComposite, SWT.BORDER);
                libraryImageText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                libraryImageText.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent arg0) {
                        verify();
                    }
                });
                // Here the listener is already attached, so setting the text runs verify at once;
                // both text fields exist by then, so verify can read them.
                if(this.libraryImage != null && !this.libraryImage.equals("")) { //$NON-NLS-1$
                    setLibraryImagePath(libraryImage);
                }
            }
            {
                Button libraryImageButton = new Button(libraryImageComposite, SWT.PUSH);
                libraryImageButton.setText(Messages.getString("CreateLibraryWizardPage.9")); //$NON-NLS-1$
                libraryImageButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        // open returns null when the dialog is cancelled; otherwise it returns a
                        // path that replaces the field text and so runs verify.
                        FileDialog openDialog = new FileDialog(new Shell(), SWT.OPEN | SWT.MULTI);
                        openDialog.setFilterNames(new String[] { "" });
                        // A single filter entry that matches four image extensions, separated by
                        // semicolons.
                        openDialog.setFilterExtensions(new String[] { "*.gif;*.jpg;*.bmp;*.png" });
                        String openFile = openDialog.open();
                        if (openFile == null) {
                            return;
                        }
                        libraryImageText.setText(openFile);
                    }
                });
            }
        }
        {
            {
                Composite groupListComposite = new Composite(mainComposite, SWT.NONE);
                groupListComposite.setLayout(new GridLayout());
                groupListComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                // The editor owns the element list; getAddedableElementList reads its contents
                // from here.
                this.elementListEditor = new AddedableElementListEditor(groupListComposite, Messages.getString("CreateLibraryWizardPage.6")); //$NON-NLS-1$
            }
            // A null or empty start list leaves the editor empty.
            if(this.addedableElementList != null && !this.addedableElementList.isEmpty()) {
                setElementList(this.addedableElementList);
            }
        }
        // Sets the opening state. For example, with no start name the page shows error
        // CreateLibraryWizardPage.7 and is not complete.
        verify();
        setControl(mainComposite);
    }

    public String getLibraryName() {
        return this.libraryNameText.getText();
    }

    public String getLibraryImagePath() {
        return this.libraryImageText.getText();
    }

    public List<AddedableElement> getAddedableElementList() {
        return this.elementListEditor.getElementList();
    }
    
    public void setLibraryName(final String text) {
        this.libraryNameText.setText(text);
    }

    public void setLibraryImagePath(final String imagePath) {
        this.libraryImageText.setText(imagePath);
    }
    
    public void setElementList(final List<AddedableElement> elementList) {
        // Appends each element to the editor in list order, and does not clear the editor first.
        for(final AddedableElement e:elementList) {
            this.elementListEditor.addElement(e);
        }
    }

    /**
     * The name is required and the image is optional, but a given image must exist. For example,
     * name "Lib" with image "icons/a.png" that is not on disk but that ResourceFinder resolves
     * gives a complete page; a path that neither check finds gives error
     * CreateLibraryWizardPage.10. A name of only spaces counts as non-empty.
     */
    void verify() {
        if (this.libraryNameText.getText().equals("")) { //$NON-NLS-1$
            setErrorMessage(Messages.getString("CreateLibraryWizardPage.7")); //$NON-NLS-1$
            setPageComplete(false);
        } else if (!this.libraryImageText.getText().equals("")) { //$NON-NLS-1$
            // The file system is checked first, then the resource lookup; the path is accepted if
            // either check succeeds.
            if (!new File(libraryImageText.getText()).exists() && ResourceFinder.getResourceURL(libraryImageText.getText()) == null) {
                setErrorMessage(Messages.getString("CreateLibraryWizardPage.10")); //$NON-NLS-1$
                setPageComplete(false);
            } else {
                setErrorMessage(null);
                setPageComplete(true);
            }
        } else {
            setErrorMessage(null);
            setPageComplete(true);
        }
    }
}
