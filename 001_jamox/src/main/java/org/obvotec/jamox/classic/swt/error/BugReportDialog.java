/*
 * Builds and runs an SWT dialog that collects a reporter's name, email, title and details and
 * submits them through a BugClient. open() builds the widgets in createContents(), shows the shell
 * and then runs the parent display's event loop until the shell is disposed. The send button is
 * also the default button. It calls sendSelected(), which packs the four text fields into a
 * BugEntry, hands it to the client, reports any IOException through the application's Messenger
 * and then closes the shell. The cancel button only closes it.
 */
package org.obvotec.jamox.classic.swt.error;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.view.BugClient;
import org.obvotec.jamox.core.ui.view.BugEntry;
import org.obvotec.jamox.ui.Messenger;

/**
 * バグレポートウィンドウを表すクラスです。
 */
public class BugReportDialog extends Dialog {
	/**
	 * Value handed back by open() once the event loop ends.
	 */
	protected Object result;
	/**
	 * Assigned in createContents(), so it is null until open() runs; getShell() exposes it to
	 * wrappers.
	 */
	protected Shell shlBugReporter;
	/**
	 * Input fields read by createBugEntry() when send fires; like the shell, they exist only after
	 * createContents().
	 */
	private Text titleText;
	private Text emailText;
	private Text nameText;
	private Text detailText;

	/**
	 * Receiver for sendSelected(); only the three-argument constructor sets it.
	 */
	private BugClient client;

	/**
	 * このクラスのインスタンスを生成します。
	 * 
	 * @param parent 親シェル
	 * @param style 表示スタイル
	 * @param client バグレポートWebサービスのクライアント
	 */
	public BugReportDialog(Shell parent, int style, BugClient client) {
		super(parent, style);
		// Rejects a null client at construction, so the failure surfaces here rather than when the
		// user presses send.
		if (client == null) {
			throw new NullPointerException();
		}
		this.client = client;
	}

	/**
	 * このクラスのインスタンスを生成します。
	 * 
	 * @param parent 親シェル
	 * @param style 表示スタイル
	 */
	public BugReportDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * ダイアログを開き、閉じられるまで待ちます。
	 * 
	 * @return ダイアログの結果
	 */
	public Object open() {
		// Widgets must exist before the shell is shown, and each call builds a fresh shell and
		// fields.
		createContents();
		shlBugReporter.open();
		shlBugReporter.layout();
		Display display = getParent().getDisplay();
		// Blocks the caller, dispatching events and sleeping when none are queued, until a button
		// or the window's close box disposes the shell.
		while (!shlBugReporter.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	/**
	 * ダイアログのシェルを返します。
	 * 
	 * @return ダイアログのシェル、開かれる前は<code>null</code>
	 */
	public Shell getShell() {
		return shlBugReporter;
	}

	private void createContents() {
		// DIALOG_TRIM gives a title bar and close box. The fixed 340x474 size fits the absolute
		// offsets below, which reach x 327 and y 409 plus the button height.
		shlBugReporter = new Shell(getParent(), SWT.DIALOG_TRIM);
		shlBugReporter.setSize(340, 474);
		shlBugReporter.setText("Bug Reporter");
		shlBugReporter.setLayout(new FormLayout());

		Label label = new Label(shlBugReporter, SWT.NONE);
		FormData fd_label = new FormData();
		// FormAttachment(0, n) means 0% of the shell plus n pixels. Every label spans x 10..71,
		// and every single-line field starts at x 77.
		fd_label.right = new FormAttachment(0, 71);
		fd_label.top = new FormAttachment(0, 67);
		fd_label.left = new FormAttachment(0, 10);
		label.setLayoutData(fd_label);
		label.setText(Messages.getString("BugReportDialog.0")); //$NON-NLS-1$

		nameText = new Text(shlBugReporter, SWT.BORDER);
		FormData fd_nameText = new FormData();
		fd_nameText.top = new FormAttachment(0, 10);
		fd_nameText.left = new FormAttachment(0, 77);
		nameText.setLayoutData(fd_nameText);

		emailText = new Text(shlBugReporter, SWT.BORDER);
		// Ties the name field's bottom to 3 px above the email field's top (37). With its top at
		// 10, the name field spans y 10..34.
		fd_nameText.bottom = new FormAttachment(emailText, -3);
		FormData fd_emailText = new FormData();
		fd_emailText.right = new FormAttachment(0, 327);
		fd_emailText.top = new FormAttachment(0, 37);
		fd_emailText.left = new FormAttachment(0, 77);
		emailText.setLayoutData(fd_emailText);

		titleText = new Text(shlBugReporter, SWT.BORDER);
		// Gives the name field the title field's right edge, x 327, so all three single-line
		// fields line up.
		fd_nameText.right = new FormAttachment(titleText, 0, SWT.RIGHT);
		FormData fd_titleText = new FormData();
		fd_titleText.right = new FormAttachment(0, 327);
		fd_titleText.top = new FormAttachment(0, 64);
		fd_titleText.left = new FormAttachment(0, 77);
		titleText.setLayoutData(fd_titleText);

		Label label_1 = new Label(shlBugReporter, SWT.NONE);
		FormData fd_label_1 = new FormData();
		fd_label_1.right = new FormAttachment(0, 71);
		fd_label_1.top = new FormAttachment(0, 40);
		fd_label_1.left = new FormAttachment(0, 10);
		label_1.setLayoutData(fd_label_1);
		label_1.setText(Messages.getString("BugReportDialog.1")); //$NON-NLS-1$

		Label label_2 = new Label(shlBugReporter, SWT.NONE);
		FormData fd_label_2 = new FormData();
		fd_label_2.right = new FormAttachment(0, 71);
		fd_label_2.top = new FormAttachment(0, 13);
		fd_label_2.left = new FormAttachment(0, 10);
		label_2.setLayoutData(fd_label_2);
		label_2.setText(Messages.getString("BugReportDialog.2")); //$NON-NLS-1$

		Label lblDetail = new Label(shlBugReporter, SWT.NONE);
		FormData fd_lblDetail = new FormData();
		fd_lblDetail.right = new FormAttachment(0, 71);
		fd_lblDetail.top = new FormAttachment(0, 111);
		fd_lblDetail.left = new FormAttachment(0, 10);
		lblDetail.setLayoutData(fd_lblDetail);
		lblDetail.setText(Messages.getString("BugReportDialog.3")); //$NON-NLS-1$

		// Multi-line, wrapping, vertically scrolling area for the free-form description, spanning
		// y 135..403 just above the buttons.
		detailText = new Text(shlBugReporter, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
		FormData fd_detailText = new FormData();
		fd_detailText.bottom = new FormAttachment(0, 403);
		fd_detailText.right = new FormAttachment(0, 327);
		fd_detailText.top = new FormAttachment(0, 135);
		fd_detailText.left = new FormAttachment(0, 10);
		detailText.setLayoutData(fd_detailText);

		Button button = new Button(shlBugReporter, SWT.NONE);
		FormData fd_button = new FormData();
		fd_button.right = new FormAttachment(0, 240);
		fd_button.top = new FormAttachment(0, 409);
		fd_button.left = new FormAttachment(0, 159);
		button.setLayoutData(fd_button);
		// Send button (x 159..240) starts submission.
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendSelected();
			}
		});
		button.setText(Messages.getString("BugReportDialog.4")); //$NON-NLS-1$

		Button button_1 = new Button(shlBugReporter, SWT.NONE);
		FormData fd_button_1 = new FormData();
		fd_button_1.right = new FormAttachment(0, 327);
		fd_button_1.top = new FormAttachment(0, 409);
		fd_button_1.left = new FormAttachment(0, 246);
		button_1.setLayoutData(fd_button_1);
		// Cancel button (x 246..327) closes the shell without sending.
		button_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				cancelSelected();
			}
		});
		button_1.setText(Messages.getString("BugReportDialog.5")); //$NON-NLS-1$

		// Lets Enter trigger send as well as a click.
		shlBugReporter.setDefaultButton(button);

	}

	void cancelSelected() {
		// Closing disposes the shell by default, which ends the loop in open().
		shlBugReporter.close();
	}

	void sendSelected() {
		// Only IOException is caught and shown. The shell closes after either outcome, so the
		// typed text is lost with it.
		try {
			client.send(createBugEntry());
		} catch (IOException e) {
			Messenger m = Jamox.getInstance().getUI().getMessenger();
			m.showException(Messages.getString("BugReportDialog.6"), e); //$NON-NLS-1$
		}
		shlBugReporter.close();
	}

	private BugEntry createBugEntry() {
		// Copies the four fields verbatim, so blank fields arrive as empty strings.
		BugEntry bug = new BugEntry();
		bug.setSubmitter(nameText.getText());
		bug.setEmail(emailText.getText());
		bug.setTitle(titleText.getText());
		bug.setDetail(detailText.getText());
		return bug;
	}

	/**
	 * ダイアログを単体で表示します。
	 * 
	 * @param args 使用しません
	 */
	public static void main(String[] args) {
		// Opens the dialog on a new top-level shell using the two-argument constructor.
		BugReportDialog dialog = new BugReportDialog(new Shell(), SWT.NONE);
		dialog.open();
	}
}
