/*
 * Modal window for creating or editing a group: a name field, an image path field with a browse
 * button, and an editor for the group's list of JUL file paths. Both constructors build the same
 * widgets; the one taking a group also fills them from it. open runs a local event loop until the
 * shell is disposed, then returns the group field. OK first copies the widgets into the group
 * through apply and then disposes the shell. Cancel only disposes it, so a new-group dialog
 * returns null and an edit dialog returns the passed group unchanged.
 */
package org.obvotec.jamox.swt.ui.wizard.library;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CreateGroupDialog {

	GroupElement group;
	/**
	 * Created per instance and disposed by OK or Cancel. APPLICATION_MODAL blocks input to other
	 * windows while it is open.
	 */
	Shell shell = new Shell(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
	private JulListEditor julListEditor;
	private Composite julListComposite;
	private Text groupNameText;
	Text groupImageText;

	public CreateGroupDialog(GroupElement group) {
		shell.setText(Messages.getString("CreateGroupDialog.0"));
		shell.setLayout(new GridLayout());
		shell.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Must be set before createControl, which reads it to fill in the initial values.
		this.group = group;
		createControl(shell);
		createButtonControl(shell);
	}

	/**
	 * group stays null here; apply creates it only when OK is pressed.
	 */
	public CreateGroupDialog() {
		shell.setText(Messages.getString("CreateGroupDialog.0"));
		shell.setLayout(new GridLayout());
		shell.setLayoutData(new GridData(GridData.FILL_BOTH));
		createControl(shell);
		createButtonControl(shell);
	}

	private void createControl(Composite parent) {
		// グループ名
		Composite groupNameComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		groupNameComposite.setLayout(layout);
		groupNameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label groupNameLabel = new Label(groupNameComposite, SWT.NONE);
		groupNameLabel.setText(Messages.getString("CreateGroupDialog.1"));

		groupNameText = new Text(groupNameComposite, SWT.BORDER);
		groupNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// イメージのパス
		Composite groupImageComposite = new Composite(parent, SWT.NONE);
		GridLayout imageLayout = new GridLayout();
		imageLayout.numColumns = 3;
		groupImageComposite.setLayout(imageLayout);
		groupImageComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label groupImageLabel = new Label(groupImageComposite, SWT.NONE);
		groupImageLabel.setText(Messages.getString("CreateGroupDialog.7"));

		groupImageText = new Text(groupImageComposite, SWT.BORDER);
		groupImageText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Button imageRefButton = new Button(groupImageComposite, SWT.PUSH);
		imageRefButton.setText(Messages.getString("CreateGroupDialog.8"));
		imageRefButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Even with multiple selection allowed, open returns a single path (the first
				// selected), and that path goes into the text field.
				FileDialog openDialog = new FileDialog(shell, SWT.OPEN | SWT.MULTI);
				openDialog.setFilterNames(new String[]{Messages.getString("CreateGroupDialog.9")});
				openDialog.setFilterExtensions(new String[]{"*.gif;*.jpg;*.bmp;*.png"});

				String openFile = openDialog.open();
				if (openFile == null) { return; }
				groupImageText.setText(openFile);
			}
		});

		// JULリスト
		julListComposite = new Composite(parent, SWT.NONE);
		julListComposite.setLayout(new GridLayout());
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 400;
		julListComposite.setLayoutData(data);

		julListEditor = new JulListEditor(Messages.getString("CreateGroupDialog.5"), Messages.getString("CreateGroupDialog.6"), julListComposite);

		// 初期データの設定
		if (group != null) {
			groupNameText.setText(group.getName());
			if (group.getImagePath() != null) {
				groupImageText.setText(group.getImagePath());
			}
			// Copies the group's JUL paths into the list widget as its starting items.
			String[] items = new String[group.getJulFileList().size()];
			group.getJulFileList().toArray(items);
			julListEditor.getListControl(julListComposite).setItems(items);
		}
	}

	private void createButtonControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		Button okButton = new Button(composite, SWT.PUSH);
		okButton.setText(Messages.getString("CreateGroupDialog.3"));
		okButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// apply must run before dispose, because reading a disposed Text or List throws an
				// SWTException.
				apply();
				shell.dispose();
			}
		});

		Button cancelButton = new Button(composite, SWT.PUSH);
		cancelButton.setText(Messages.getString("CreateGroupDialog.4"));
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.dispose();
			}
		});
	}

	void apply() {

		// The group is created only here, so cancelling a new-group dialog leaves group null.
		if (group == null) {
			this.group = new GroupElement();
		}
		group.setName(groupNameText.getText());
		// An empty field stores an empty string, not null.
		group.setImagePath(groupImageText.getText());

		List<String> julFileList = new ArrayList<String>();
		// Rebuilds the path list from the list widget's items in display order, replacing the
		// group's previous list.
		for (int i = 0; i < julListEditor.getListControl(julListComposite).getItemCount(); i++) {
			julFileList.add(julListEditor.getListControl(julListComposite).getItem(i));
		}
		group.setJulFileList(julFileList);
	}

	public GroupElement open() {
		shell.pack();
		shell.open();
		// Blocks the caller, dispatching events until OK or Cancel disposes the shell.
		while (!shell.isDisposed()) {
			Display display = shell.getDisplay();
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return group;
	}
}
