/*
 * Edits one script-engine variable in a window built on the given shell. The constructor fills a
 * text box with the variable's current value from MMEngine, then runs its own event loop, so it
 * returns only after the window is closed. OK queues a memento action, evaluates "name=<text>" in
 * the engine, queues repaint and parameter-refresh actions, and disposes the shell; Cancel only
 * disposes it.
 */
package org.obvotec.jamox.swt.ui.dialog;

import javax.script.ScriptException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * ワークスペース上の変数を修正するためのダイアログです．
 * 
 */
public class ModifyVariableDialog {

	/**
	 * ダイアログ
	 */
	protected Shell shell = null;

	/**
	 * 編集した項目が存在するか
	 */
	protected boolean isNeedSaving = false;

	/**
	 * 適用ボタン（現在は利用されていません）
	 */
	protected Button applyButton = null;

	/**
	 * @param dialogShell
	 *            表示に利用するシェル
	 * @param name
	 *            変更対象の変数名
	 */
	public ModifyVariableDialog(Shell dialogShell, final String name) {
		this.shell = dialogShell;
		final Display display = shell.getDisplay();
		shell.setLayout(new GridLayout());

		shell.setText(Messages.getString("ModifierVariableDialog.0") + " " + name);

		Composite paramComposite = new Composite(shell, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		paramComposite.setLayout(layout);

		Label label = new Label(paramComposite, SWT.NONE);

		label.setText(name + " = ");

		final Text txt = new Text(paramComposite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 200;
		data.widthHint = 300;
		txt.setLayoutData(data);

			// Matrices are shown in their MM form and strings are wrapped in double quotes, so the
			// text can be evaluated back as an assignment; other values use toString.
			final Object obj = MMEngine.get(name);
			if (obj instanceof DoubleMatrix) {
				DoubleMatrix mat = (DoubleMatrix) obj;
				txt.setText(mat.toMmString());
			} else if(obj instanceof String) {
				txt.setText("\"" + obj.toString() +"\"");
			} else {
				txt.setText(obj.toString());
			}

		txt.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// Selecting everything on focus lets typing replace the whole value.
				txt.selectAll();
			}
		});

		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		RowLayout rowLayout = new RowLayout();
		// With pack false, both buttons get the same size.
		rowLayout.pack = false;
		rowLayout.wrap = false;
		rowLayout.spacing = 10;

		composite.setLayout(rowLayout);

		Button okButton = new Button(composite, SWT.NONE);
		okButton.setText(Messages.getString("ModifierVariableDialog.4"));
		okButton.addSelectionListener(new SelectionAdapter() {
			public final void widgetSelected(final SelectionEvent selectionevent) {
				// Both runnables are deferred with asyncExec and run in the order they were
				// posted, after this handler returns.
				shell.getDisplay().asyncExec(new Runnable() {
					public void run() {
						AllAction.ADD_MEMENTO.run();
					}
				});

				try {
					// Line separators are removed so a multi-line entry becomes one statement. For
					// example, name x with text "[1 2;" + separator + "3 4]" evaluates "x=[1 2;3
					// 4]".
					MMEngine.eval(name + "=" + txt.getText().replaceAll(System.getProperty("line.separator"), ""));
				} catch (ScriptException e) {
					// A failed evaluation is reported, but the refresh actions are still queued
					// and the window still closes.
					MsgUtil.showException(e);
				}
				shell.getDisplay().asyncExec(new Runnable() {
					public void run() {
						AllAction.SET_NEED_REPAINT.run();
						AllAction.UPDATE_ALL_PARAM.run();
					}
				});
				shell.dispose();
			}
		});

		Button cancelButton = new Button(composite, SWT.NONE);
		cancelButton.setText(Messages.getString("ModifierVariableDialog.7"));
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public final void widgetSelected(final SelectionEvent selectionevent) {
				shell.dispose();
			}
		});

		shell.pack();
		shell.open();

		// This local event loop keeps the constructor blocked until OK or Cancel disposes the
		// shell.
		while (!this.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return;
	}
}
