/*
 * Asks the user for a workspace directory in a modal JFace dialog. getWorkspaceChooser builds the
 * dialog, whose constructor calls create() so the text field and check box exist before the
 * factory fills them with the initial directory and backing-store flag. okPressed reads the typed
 * path and passes it to validateDirectory, which offers to create a missing directory through the
 * Messenger and rejects the Jamox home directory; only then are the choice stored and the dialog
 * closed. Callers read getSelectedFile and isBackingStoreEnabled after open; cancel sets the
 * selected file to null.
 */
package org.obvotec.jamox.swt.ui.dialog;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;
import org.obvotec.jamox.ui.Messenger;
import org.obvotec.jamox.ui.NullMessenger;

/**
 * ワークスペースを選択するダイアログ．
 * 
 */
public final class WorkspaceChooser extends Dialog {

	/**
	 * ワークスペースのパスを表示するテキストフィールド
	 */
	private Text pathText;

	/**
	 * バックアクスを有効化してよいかを表すチェックマーク．
	 */
	private Button backingStoreEnabledCheck;

	/**
	 * ユーザによって選択されたディレクトリ．
	 */
	private File selectedFile;

	/**
	 * バックアクスを有効化してよいか否か．
	 */
	private boolean backingStoreEnabled;

	/**
	 * Set by the factory; setMessenger puts a NullMessenger here in place of null.
	 */
	private Messenger messenger;

	/**
	 * ダイアログのインスタンスを構築する．
	 * @param parent
	 * @param initialFileSelection デフォルトで選択されるfileディレクトリ．nullの可能性あり．
	 * @param initialBackingStoreEnabled デフォルトのバックアクス有効化の有無．
	 * @return 生成されたワークスペースチューザー．
	 */
	public static WorkspaceChooser getWorkspaceChooser(Shell parent, File initialFileSelection, boolean initialBackingStoreEnabled) {
		// Passes a null messenger, which setMessenger turns into a NullMessenger.
		return getWorkspaceChooser(parent, initialFileSelection, initialBackingStoreEnabled, null);
	}

	/**
	 * ダイアログのインスタンスを構築する．
	 * @param parent
	 * @param initialFileSelection デフォルトで選択されるfileディレクトリ．nullの可能性あり．
	 * @param initialBackingStoreEnabled デフォルトのバックアクス有効化の有無．
	 * @param messenger
	 * @return 生成されたワークスペースチューザー．
	 */
	public static WorkspaceChooser getWorkspaceChooser(Shell parent, File initialFileSelection, boolean initialBackingStoreEnabled, Messenger messenger) {
		WorkspaceChooser wc = new WorkspaceChooser(parent);
		wc.setSelectedFile(initialFileSelection);
		wc.setBackingStoreEnabled(initialBackingStoreEnabled);

		wc.setMessenger(messenger);

		return wc;
	}

	/**
	 * インスタンスを構築する．
	 * @param parentShell
	 */
	private WorkspaceChooser(Shell parentShell) {
		// With no parent shell, a new top-level Shell serves as the parent.
		super(parentShell != null ? parentShell : new Shell());

		// Builds the widgets at once; without this, setSelectedFile and setBackingStoreEnabled
		// would find pathText and the check box still null.
		create();

		Shell shell = getShell();
		shell.setText(Messages.getString("WorkspaceChooser.0")); //$NON-NLS-1$

		// Centers the dialog using parentShell as passed in, not the fallback shell.
		JamoxUIUtilities.setLocationToCenter(parentShell, shell);
	}

	/*
	 * (非 Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite contentsArea = new Composite(parent, SWT.NONE);
		contentsArea.setLayout(new RowLayout(SWT.VERTICAL));

		// 説明文の表示領域
		{
			Composite messageArea = new Composite(contentsArea, SWT.NONE);
			messageArea.setLayout(new GridLayout());
			Label message = new Label(messageArea, SWT.NONE);
			message.setText(Messages.getString("WorkspaceChooser.1")); //$NON-NLS-1$
		}

		// ワークスペースの選択領域
		{
			Composite chooseArea = new Composite(contentsArea, SWT.NONE);
			// Three columns put the label, the path field and the Browse button in one row.
			chooseArea.setLayout(new GridLayout(3, false));
			Label label = new Label(chooseArea, SWT.NONE);
			pathText = new Text(chooseArea, SWT.SINGLE | SWT.BORDER);
			Button selectButton = new Button(chooseArea, SWT.NONE);

			label.setText("Workspace:");
			selectButton.setText("Browse...");
			GridData gridData = new GridData();
			gridData.grabExcessHorizontalSpace = true;
			// Keeps the path field at least 400 pixels wide while it takes the row's spare width.
			gridData.minimumWidth = 400;
			pathText.setLayoutData(gridData);

			selectButton.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					showDirectoryChooser();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
		}

		// チェックマーク領域
		{
			Composite checkRow = new Composite(contentsArea, SWT.NONE);
			checkRow.setLayout(new GridLayout());
			backingStoreEnabledCheck = new Button(checkRow, SWT.CHECK);
			backingStoreEnabledCheck.setText(Messages.getString("WorkspaceChooser.4")); //$NON-NLS-1$

			GridData layoutData = new GridData();
			layoutData.horizontalAlignment = SWT.TOP;
			backingStoreEnabledCheck.setLayoutData(layoutData);

			// The hidden check box is still created, since setBackingStoreEnabled writes and
			// okPressed reads its selection, so the initial flag is passed through unchanged.
			backingStoreEnabledCheck.setVisible(false); // チェックマークは表示しない
		}

		return contentsArea;
	}

	/**
	 * フィールドから選択を読み取る．入力のバリデーションはおこなわない．
	 * @return 入力されたFile．
	 */
	File getTextSelectedFile() {
		String path = pathText.getText();

		// No checks here; a relative path resolves against the process's working directory.
		File file = new File(path);

		return file;
	}

	/**
	 * 選択されたディレクトリを返す．
	 * @return 選択されたディレクトリ．
	 */
	public File getSelectedFile() {
		return this.selectedFile;
	}

	/**
	 * バックアクスを有効化するか否かを返す．
	 * @return バックアクスを有効化する場合はtrue．
	 */
	public boolean isBackingStoreEnabled() {
		return this.backingStoreEnabled;
	}

	/**
	 * このダイアログの{@link Messenger}を設定する．
	 * @param messenger {@link Messenger}．nullの場合は{@link NullMessenger}が設定される．
	 */
	public void setMessenger(Messenger messenger) {
		if(messenger == null) {
			this.messenger = new NullMessenger();

			return;
		}

		this.messenger = messenger;
	}

	/**
	 * このダイアログの{@link Messenger}を取得する．
	 * @return {@link Messenger}．
	 */
	public Messenger getMessenger() {
		return this.messenger;
	}

	/**
	 * ダイアログのテキストを設定する．
	 * @param selectedFile
	 */
	@SuppressWarnings("hiding")
	void setSelectedFile(final File selectedFile) {
		// A null initial selection leaves the field empty and selectedFile unchanged.
		if(selectedFile == null) {
			return;
		}

		try {
			// The field shows the canonical path; if canonicalizing fails, neither the field nor
			// selectedFile changes, because the assignment comes after setText.
			this.pathText.setText(selectedFile.getCanonicalPath());
			this.selectedFile = selectedFile;
		} catch(IOException e) {
			return;
		}
	}

	/**
	 * バックアクスが有効化されているか否かをセットする．
	 * @param backingStoreEnabled trueの場合はバックアクスを有効化する．
	 */
	void setBackingStoreEnabled(boolean backingStoreEnabled) {
		this.backingStoreEnabled = backingStoreEnabled;
		// Keeps the stored flag and the hidden check box in step, since okPressed reads the flag
		// back from the check box.
		this.backingStoreEnabledCheck.setSelection(backingStoreEnabled);
	}

	/**
	 * 現在のワークスペースのディレクトリを初期値として，ユーザにディレクトリを選択させる {@link DirectoryChooser} を表示する．
	 */
	void showDirectoryChooser() {
		// 選択結果を初期値として使用
		File defaultSelection = getTextSelectedFile();
		// ディレクトリが存在しなければ無視
		if(defaultSelection.exists() == false || defaultSelection.isFile()) {
			// A missing path or a regular file opens the chooser with no starting directory.
			defaultSelection = null;
		}

		File selection = DirectoryChooser.showDirectoryChooser(getShell(), defaultSelection);

		// A cancelled chooser returns null and leaves the text as it was; selectedFile itself is
		// set only in okPressed.
		if(selection != null) {
			updateText(selection);
		}
	}

	void updateText(File directory) {
		try {
			this.pathText.setText(directory.getCanonicalPath());
		} catch(IOException e) {
			// Wraps the IOException from canonicalizing in an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * {@inheritDoc} 
	 * この実装では，選択されたディレクトリを検証し，有効な場合のみダイアログを閉じる．
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		File selected = getTextSelectedFile();

		// When validation fails the dialog stays open, after validateDirectory has already shown
		// its message.
		if(this.validateDirectory(selected)) {
			this.selectedFile = selected;
			this.backingStoreEnabled = this.backingStoreEnabledCheck.getSelection();

			super.okPressed();
		}
	}

	/*
	 * (非 Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
	 */
	@Override
	protected void cancelPressed() {
		// Null tells callers the dialog was cancelled.
		this.selectedFile = null;
		super.cancelPressed();
	}

	/**
	 * ユーザーが選択したディレクトリの正誤を判定する．
	 * @param directory ユーザー選択のワークスペースディレクトリ．
	 * @return ワークスペースとして有効ならばtrue．
	 */
	boolean validateDirectory(File directory) {
		if(!directory.exists()) {
			// A showYesNo result of 2 ends validation with false; any other result goes on to
			// mkdirs, which also creates missing parent directories.
			int yesOrNo = this.messenger.showYesNo(MessageFormat.format(Messages.getString("WorkspaceChooser.2"), directory));

			// 作成を拒否された場合
			if(yesOrNo == 2) {
				return false;
			}

			boolean b = directory.mkdirs();
			// If creation fails, the user sees an error and the dialog stays open.
			if(b == false) {
				this.messenger.showError(MessageFormat.format(Messages.getString("WorkspaceChooser.5"), directory));

				return false;
			}
		}

		// Rejects the Jamox home directory as compared by File.equals, even when it already
		// existed or was just created above.
		if(directory.equals(Jamox.getInstance().getResources().getJamoxHome())) {
			this.messenger.showError(MessageFormat.format(Messages.getString("WorkspaceChooser.3"), directory));

			return false;
		}

		return true;
	}

}
