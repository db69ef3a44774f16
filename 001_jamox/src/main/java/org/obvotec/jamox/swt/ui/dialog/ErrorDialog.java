/*
 * Shows a caught Throwable in a JFace dialog. The constructor formats the exception and its stack
 * into errorDetail, then prints and logs it before anything is shown. createDialogArea lays out a
 * two-column area: the message label and a read-only detail text on the left, and Copy and Save
 * buttons on the right, both working from the same errorDetail string. The single button-bar
 * button uses id 1 and closes the dialog, and initializeBounds centres the shell.
 */
package org.obvotec.jamox.swt.ui.dialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;

/**
 * ダイアログで例外を表示します．
 * <p>
 * ダイアログを表示するには {@link #open()}を呼び出します。
 * </p>
 */
public class ErrorDialog extends Dialog {

	/**
	 * Holds the formatted trace that is shown, copied and saved; every constructor path overwrites
	 * this initial value.
	 */
	private String errorDetail = "Error Detail"; //$NON-NLS-1$
	private String message;
	/**
	 * Records whether the caller supplied a parent shell, so centring passes the parent only in
	 * that case.
	 */
	private boolean parentSet;

	/**
	 * 例外をコンストラクタで指定します．
	 * 
	 * @param parent
	 *            親シェル
	 * @param message
	 *            ダイアログに出すメッセージ
	 * @param e
	 *            ダイアログで表示する例外
	 */
	public ErrorDialog(final Shell parent, final String message, final Throwable e) {
		super(parent);
		this.parentSet = (parent != null);
		final StackTraceElement[] stacks = e.getStackTrace();
		final StringBuffer buf = new StringBuffer(200);
		final String separator = System.getProperty("line.separator"); //$NON-NLS-1$
		// The first line is the exception's toString, the second names the class of the topmost
		// frame after "in", and each later frame follows after "at". For example, a three-frame
		// trace yields four lines, each ended by the platform line separator.
		buf.append(e.toString() + separator);
		buf.append("\tin ").append(stacks[0].getClassName()).append(separator); //$NON-NLS-1$
		for (int i = 1; i < stacks.length; i++) {
			buf.append("\tat ").append(stacks[i]).append(separator); //$NON-NLS-1$
		}
		this.errorDetail = buf.toString();
		this.message = message;
		// Printing and logging happen at construction, so the exception is recorded even if the
		// dialog is never opened.
		e.printStackTrace();
		JamoxLogger.warn(buf.toString());
	}

	/**
	 * {@link ErrorDialog}を生成します．
	 * 
	 * @param message
	 *            ダイアログに出すメッセージ
	 * @param e
	 *            ダイアログで表示する例外
	 */
	public ErrorDialog(final String message, final Throwable e) {
		this(null, message, e);
	}

	/**
	 * {@link ErrorDialog}を生成します．
	 * 
	 * @param parent
	 *            親シェル
	 * @param e
	 *            ダイアログで表示する例外
	 */
	public ErrorDialog(final Shell parent, final Throwable e) {
		this(parent, null, e);
	}

	/**
	 * {@link ErrorDialog}を生成します．
	 * 
	 * @param e
	 *            ダイアログで表示する例外
	 */
	public ErrorDialog(final Throwable e) {
		this((Shell) null, e);
	}

	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.getString("ErrorDialog.0")); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);
		final GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL));

		// Created in this order so the error area fills the first column of the two-column grid
		// and the buttons fill the second.
		createErrorComposite(composite);
		createButtonComposite(composite);

		return composite;
	}

	private Composite createErrorComposite(final Composite parent) {
		final Composite errorComposite = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout();
		errorComposite.setLayout(layout);
		errorComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label messageLabel = new Label(errorComposite, SWT.NONE);

		final Text detailText = new Text(errorComposite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		detailText.setEditable(false);
		final GridData detailTextGridData = new GridData(GridData.FILL_HORIZONTAL);
		detailTextGridData.widthHint = 400;
		detailTextGridData.heightHint = 400;
		detailText.setLayoutData(detailTextGridData);

		final GridData messageTextGridData = new GridData(GridData.FILL_HORIZONTAL);
		messageTextGridData.widthHint = detailTextGridData.widthHint;
		detailText.setText(this.errorDetail);
		// A null message is shown as an empty label.
		messageLabel.setText((this.message == null) ? "" : this.message); //$NON-NLS-1$

		return errorComposite;
	}

	private Composite createButtonComposite(final Composite parent) {
		final Composite buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayout(new GridLayout());
		final GridData compositeData = new GridData();
		// The 160-pixel column holds the 150-pixel buttons, and its 400-pixel height matches the
		// detail text.
		compositeData.widthHint = 160;
		compositeData.heightHint = 400;
		buttonComposite.setLayoutData(compositeData);

		// Both buttons share this one GridData, so each is laid out at 150 by 30 pixels.
		final GridData data = new GridData();
		data.widthHint = 150;
		data.heightHint = 30;
		final Button copyButton = new Button(buttonComposite, SWT.PUSH);
		copyButton.setText(Messages.getString("ErrorDialog.1")); //$NON-NLS-1$
		copyButton.setLayoutData(data);
		copyButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				copyButtonSelected();
			}
		});

		final Button saveButton = new Button(buttonComposite, SWT.PUSH);
		saveButton.setText(Messages.getString("ErrorDialog.2")); //$NON-NLS-1$
		saveButton.setLayoutData(data);
		saveButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				saveButtonSelected();
			}
		});

		return buttonComposite;
	}

	/**
	 * Places errorDetail on the system clipboard as plain text and disposes the Clipboard right
	 * after, since it holds a platform resource; an IOException from the writer is reported
	 * through MsgUtil.
	 */
	void copyButtonSelected() {
		try (final StringWriter sw = new StringWriter(1024)) {
			sw.write(this.errorDetail);
			// Display.getCurrent ties the clipboard to the calling UI thread's display; this
			// method is reached from the button listener on that thread.
			final Clipboard cb = new Clipboard(Display.getCurrent());
			final Transfer[] types = new Transfer[] { TextTransfer.getInstance() };
			final Object[] dt = new Object[] { sw.toString() };
			cb.setContents(dt, types);
			cb.dispose();
			sw.close();
		} catch (IOException e1) {
			MsgUtil.showException(e1);
		}
	}

	/**
	 * Asks for a target file filtered to *.log and writes errorDetail to it, replacing any
	 * existing content; an IOException is reported through MsgUtil instead of being thrown.
	 */
	void saveButtonSelected() {
		/* FileDialogを開いて保存するファイル名を決定する */
		final FileDialog fileDialog = new FileDialog(new Shell(), SWT.SAVE);
		final String[] exts = { "*.log" }; //$NON-NLS-1$
		final String[] names = { Messages.getString("ErrorDialog.4") }; //$NON-NLS-1$
		fileDialog.setFilterExtensions(exts);
		fileDialog.setFilterNames(names);
		final String fileName = fileDialog.open();
		// A cancelled dialog returns null, and an empty name is handled the same way.
		if ((fileName == null) || fileName.equals("")) { //$NON-NLS-1$
			return;
		}
		final File saveFile = new File(fileName);
		/* ファイルに出力 */
		try (final BufferedWriter writer = new BufferedWriter(new FileWriter(saveFile))) {
			writer.write(this.errorDetail);
			writer.close();
		} catch (IOException e1) {
			MsgUtil.showException(e1);
		}
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// Replaces the default OK/Cancel pair with a single default Close button whose id is 1.
		createButton(parent, 1, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	protected void buttonPressed(final int buttonId) {
		// Id 1 is the Close button; its return code is set before closing so open() returns 1.
		if (buttonId == 1) {
			setReturnCode(buttonId);
			close();
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		// Runs after the default bounds are computed, so centring uses the shell's final size.
		JamoxUIUtilities.setLocationToCenter(this.parentSet ? getParentShell() : null, getShell());
	}

	/**
	 * テスト用メインメソッド
	 * <p>
	 * テストでは {@link ErrorDialog}の使い方を例示しています。
	 * </p>
	 * 
	 * @param args
	 *            コマンドライン引数
	 */
	public static void main(final String[] args) {
		// Demonstrates usage: reading index 4 of a four-element array throws
		// ArrayIndexOutOfBoundsException, which is then shown in the dialog.
		try {
			final int[] a = new int[4];
			int i = 3;
			System.out.println("a[4]:" + a[4]); //$NON-NLS-1$
		} catch (final ArrayIndexOutOfBoundsException e) {
			final ErrorDialog d = new ErrorDialog("範囲外参照が発生しました。", e); //$NON-NLS-1$
			d.open();
		}
	}
}
