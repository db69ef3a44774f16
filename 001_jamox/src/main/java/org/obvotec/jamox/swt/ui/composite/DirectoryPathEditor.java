/*
 * A composite that shows a directory path in a read-only text field next to a "..." button that
 * opens a DirectoryChooser. The chooser is created only on the first button press. Until then, a
 * path given to setSelectedFile is kept in defaultSelection and passed to the chooser when it is
 * built. getSelectedFile reads from whichever of the two currently holds the selection. The text
 * field changes only through setSelectedFile or when the chooser returns a non-null directory.
 */
package org.obvotec.jamox.swt.ui.composite;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.swt.ui.dialog.DirectoryChooser;

/**
 * セーブディレクトリグループ
 */
public class DirectoryPathEditor extends Composite {

	private Text pathText;
	private Button chooseButton;
	private DirectoryChooser fileChooser;
	/**
	 * Holds the selection only while fileChooser is still null; once the chooser exists, the
	 * selection lives in the chooser instead.
	 */
	private File defaultSelection;

	/**
	 * DirectoryPathEditorを作成する。
	 * 
	 * @param parent 親コンポジット
	 */
	public DirectoryPathEditor(Composite parent) {
		super(parent, SWT.NONE);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		setLayout(gridLayout);

		setBackground(parent.getBackground());

		this.pathText = new Text(this, SWT.BORDER);
		// The path can only be changed through the chooser or setSelectedFile, never by typing.
		pathText.setEditable(false);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		this.chooseButton = new Button(this, SWT.NONE);
		chooseButton.setText("..."); //$NON-NLS-1$

		chooseButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				fileChooseButtonClicked();
			}

			public void widgetDefaultSelected(SelectionEvent e) {}
		});
	}

	private void fileChooseButtonClicked() {
		// The chooser is built lazily on the first click. Any selection stored earlier is copied
		// into it, so it opens on that directory.
		if (fileChooser == null) {
			fileChooser = new DirectoryChooser(getShell());
			if (defaultSelection != null) {
				fileChooser.setSelectedDirectory(defaultSelection);
			}
		}

		fileChooser.show();
		File dir = fileChooser.getSelectedDirectory();
		// A null result leaves the displayed path as it was.
		if (dir != null) {
			pathText.setText(dir.getAbsolutePath());
		}
	}

	/**
	 * 選択ファイルをセットする。
	 * 
	 * @param file ファイル
	 */
	public void setSelectedFile(File file) {
		if (fileChooser == null) {
			defaultSelection = file;

		} else {
			fileChooser.setSelectedDirectory(file);
		}

		// A null file clears the field to an empty string.
		pathText.setText(file == null ? "" : file.getAbsolutePath()); //$NON-NLS-1$
	}

	/**
	 * 選択ファイルを取得する。
	 * 
	 * @return 選択ファイル
	 */
	public File getSelectedFile() {
		if (fileChooser == null) {
			return defaultSelection;
		}

		return fileChooser.getSelectedDirectory();
	}
}
