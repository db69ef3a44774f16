/*
 * Shows messages and questions in JOptionPane dialogs titled Jamox over an optional parent
 * component, and sends errors and exceptions to ErrorDialog. Confirmation answers come back as
 * integer codes: 1 for yes, 2 for no in the yes/no and yes/no/cancel questions, and 4 for cancel.
 * Closing a dialog counts as no in showYesNo and as 4 in the three-button questions.
 */
package org.obvotec.jamox.swing.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.obvotec.jamox.swing.ui.components.ErrorDialog;
import org.obvotec.jamox.ui.Messenger;

/**
 * ユーザへの確認を行うメッセンジャーです。
 *
 */
class SwingMessenger implements Messenger {

	/**
	 * While the parent is null, JOptionPane places its dialogs over a default frame instead of a
	 * component; setParent changes this.
	 */
	Component parent = null;

	void setParent(Component parent) {
		this.parent = parent;
	}

	/**
	 * {@inheritDoc}
	 */
	public void showInfo(String message) {
		JOptionPane.showMessageDialog(this.parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * {@inheritDoc}
	 */
	public void showError(String message, String errorDetail) {
		// The parent is not passed here, so error dialogs ignore it.
		ErrorDialog.showErrorDialog(message, errorDetail);
	}

	public void showError(String message) {
		showError(message, null);
	}

	/**
	 * {@inheritDoc}
	 */
	public String showInput(String message, String initialValue) {
		// JOptionPane returns null when the user cancels or closes the dialog, and that null is
		// passed on.
		final String res = (String) JOptionPane.showInputDialog(this.parent, message, title, JOptionPane.QUESTION_MESSAGE, null, null, initialValue);
		return res;
	}

	/**
	 * {@inheritDoc}
	 */
	public int showYesNo(String message) {
		final int res = JOptionPane.showConfirmDialog(this.parent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		switch (res) {
		case JOptionPane.YES_OPTION:
			return 1;
		case JOptionPane.NO_OPTION:
		case JOptionPane.CLOSED_OPTION:
			return 2;
		default:
			// Any other return value throws, so callers only ever see 1 or 2.
			throw new IllegalStateException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int showYesCancel(String message) {
		final int res = JOptionPane.showConfirmDialog(this.parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Yes gives 1; No, Cancel and closing the dialog all give 4.
		switch (res) {
		case JOptionPane.YES_OPTION:
			return 1;
		case JOptionPane.NO_OPTION:
			return 4;
		case JOptionPane.CANCEL_OPTION:
		case JOptionPane.CLOSED_OPTION:
			return 4;
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int showYesNoCancel(String message) {
		final int res = JOptionPane.showConfirmDialog(this.parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		switch (res) {
		case JOptionPane.YES_OPTION:
			return 1;
		case JOptionPane.NO_OPTION:
			return 2;
		case JOptionPane.CANCEL_OPTION:
		case JOptionPane.CLOSED_OPTION:
			return 4;
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void showException(String message, Throwable e) {
		// The message may be null, as it is when this is called from the one-argument
		// showException.
		ErrorDialog.showErrorDialog(e, message);
	}

	/**
	 * {@inheritDoc}
	 */
	public void showException(Throwable e) {
		this.showException(null, e);
	}

	private final static String title = "Jamox"; //$NON-NLS-1$
}
