/*
 * Shows message boxes, input prompts and error dialogs through SWT for the Messenger interface.
 * Each dialog opens inside Display.syncExec on the parent shell's display, so the caller blocks
 * until the user answers, and results come back through one-element arrays. getParentShell
 * supplies the parent: the SwtJamoxUI shell when there is one, otherwise an unopened shell created
 * once and reused. The question variants translate SWT button constants into the codes 1, 2 and 4.
 */
package org.obvotec.jamox.classic.ui;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.util.ExceptionUtil;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.jamox.swt.ui.dialog.ErrorDialog;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;
import org.obvotec.jamox.ui.Messenger;

/**
 * メッセージを表示するためのユーティリティ クラスです。
 */
public class SwtMessenger implements Messenger {

	/**
	 * Fallback parent used while no SwtJamoxUI shell is available; created lazily on the default
	 * display and kept for later calls.
	 */
	Shell dummyShell;

	/**
	 * Synchronized so that concurrent callers create at most one dummy shell.
	 */
	private synchronized Shell getParentShell() {
		JamoxUI ui = Jamox.getInstance().getUI();
		// A non-SWT UI is refused with IllegalPlatformAccessException carrying the UI's string
		// form; a null UI falls through to the dummy shell.
		if (ui != null && !(ui instanceof SwtJamoxUI)) {
			String uiString = ui.toString();
			throw new IllegalPlatformAccessException(uiString);
		}
		Shell parent = null;
		if (ui != null) {
			parent = ((SwtJamoxUI) ui).getShell();
		}
		if (parent == null) {
			if (dummyShell == null) {
				// Shell creation must run on the display thread, so syncExec creates it there and
				// waits before the field is read.
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						dummyShell = new Shell();
					}

				});				
			}
			parent = dummyShell;
		}
		return parent;
	}

	/**
	 * セットアップが完了しアプリケーション ウィンドウが表示可能かどうか
	 * 
	 * @return アプリケーション ウィンドウが表示可能な場合{@code true}
	 */
	private boolean isDisplayable() {
		// Calls getParentShell, which may create the dummy shell or throw as a side effect.
		return getParentShell() != null;
	}

	/**
	 * 各種メッセージボックスを表示します。
	 * 
	 * @param message 表示するメッセージ
	 * @param iconType アイコンのタイプ
	 */
	private void showMessage(String message, final int iconType) {
		showMessage(message, iconType, SWT.NONE);
	}

	/**
	 * Returns the SWT constant of the pressed button, such as SWT.YES; when not displayable it
	 * prints the message to standard output and reports SWT.YES.
	 */
	private int showMessage(final String message, final int iconType, final int options) {
		if (isDisplayable() == false) {
			System.out.println("msg:" + message); //$NON-NLS-1$
			return SWT.YES;
		}

		final Shell parent = getParentShell();

		final int res[] = new int[1];
		// Default answer if the runnable stores no result.
		res[0] = SWT.NO;

		parent.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageBox mesBox = new MessageBox(parent, iconType | options);
				mesBox.setMessage(message);
				mesBox.setText("Jamox"); //$NON-NLS-1$

				res[0] = mesBox.open();
			}

		});

		return res[0];
	}
	
	/**
	 * テキスト入力ダイアログを表示します。
	 *
	 * @see org.obvotec.jamox.ui.Messenger#showInput(java.lang.String, java.lang.String)
	 */
	@Override
	public String showInput(final String message, final String initialValue) {
		if (isDisplayable() == false) {
			throw new IllegalStateException(Messages.getString("MsgUtil.IllegalInputStateMessage")); //$NON-NLS-1$
		}

        final String title = "Jamox"; //$NON-NLS-1$
		final String[] inputValue = new String[1];
		final Shell parent = getParentShell();
		
		parent.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				// A null validator accepts any text; create runs before open so the dialog shell
				// exists and can be centred over the parent.
				InputDialog inputDialog = new InputDialog(parent, title, message, initialValue, null);
				inputDialog.create();
				JamoxUIUtilities.setLocationToCenter(parent, inputDialog.getShell());

				int res = inputDialog.open();
				if (res == Window.OK) {
					inputValue[0] = inputDialog.getValue();
				}
			}

		});
		// Stays null when the user cancels, since only an OK result copies the value.
		return inputValue[0];
	}


	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.ui.Messenger#showError(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void showError(String message, String errorDetail) {
		// A null message shows nothing, even when a detail is given.
		if (message == null) {
			return;
		}

		String displayMessage;
		if (errorDetail != null) {
			// For example, message "Save failed" with detail "disk full" is shown as two lines.
			displayMessage = message + "\n" + errorDetail; //$NON-NLS-1$
		} else {
			displayMessage = message;
		}
		
		showMessage(displayMessage, SWT.ICON_ERROR);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.ui.Messenger#showException(java.lang.String,
	 *      java.lang.Throwable)
	 */
	@Override
	public void showException(final String message, final Throwable e) {
		// Neither message nor e is checked for null; both go to ErrorDialog as given.
		final Shell parent = getParentShell();
		parent.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				ErrorDialog dialog = new ErrorDialog(parent, message, e);
				dialog.open();
			}

		});
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.ui.Messenger#showError(java.lang.String)
	 */
	@Override
	public void showError(String message) {
		showError(message, null);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.ui.Messenger#showException(java.lang.Throwable)
	 */
	@Override
	public void showException(Throwable e) {
		// The text shown is derived from e by ExceptionUtil.getCauseMessage.
		String msg = ExceptionUtil.getCauseMessage(e);
		showException(msg, e);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.ui.Messenger#showInfo(java.lang.String)
	 */
	@Override
	public void showInfo(String message) {
		if (message == null) {
			return;
		}

		showMessage(message, SWT.ICON_INFORMATION);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.ui.Messenger#showYesCancel(java.lang.String)
	 */
	@Override
	public int showYesCancel(String message) {
		// SWT.YES maps to 1 and SWT.CANCEL to 4; any other button code raises
		// IllegalStateException.
		int res = showOptions(message, SWT.YES | SWT.CANCEL);
		switch (res) {
		case SWT.YES:
			return 1; // yes
		case SWT.CANCEL:
			return 4; // cancel
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.ui.Messenger#showYesNo(java.lang.String)
	 */
	@Override
	public int showYesNo(String message) {
		int res = showOptions(message, SWT.YES | SWT.NO);
		switch (res) {
		case SWT.YES:
			return 1; // yes
		case SWT.NO:
			return 2; // no
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.ui.Messenger#showYesNoCancel(java.lang.String)
	 */
	@Override
	public int showYesNoCancel(String message) {
		// Same mapping as the two-button variants, with SWT.NO as 2.
		int res = showOptions(message, SWT.YES | SWT.NO | SWT.CANCEL);
		switch (res) {
		case SWT.YES:
			return 1; // yes
		case SWT.NO:
			return 2; // no
		case SWT.CANCEL:
			return 4; // cancel
		default:
			throw new IllegalStateException();
		}
	}

	private int showOptions(String message, final int options) {
		// Every option prompt uses the question icon.
		return showMessage(message, SWT.ICON_QUESTION, options);
	}

}
