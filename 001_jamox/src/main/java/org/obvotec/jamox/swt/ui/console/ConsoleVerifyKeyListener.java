/*
 * Filters key presses in the console's StyledText before they are applied. Enter confirms the
 * command, Backspace and Delete are blocked outside the editable input region, and the up/down
 * arrows replace the input with history entries. Setting event.doit to false stops the widget from
 * applying the key.
 */
package org.obvotec.jamox.swt.ui.console;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/**
 * コンソールのキーイベント処理クラス。
 */
public class ConsoleVerifyKeyListener implements VerifyKeyListener {

	private Console console;

	/**
	 * ConsoleVerifyKeyListener を作成する。
	 * 
	 * @param console コンソール
	 */
	public ConsoleVerifyKeyListener(Console console) {
		this.console = console;
	}

	@Override
	public void verifyKey(VerifyEvent event) {
		StyledText text = (StyledText) event.getSource();
		switch (event.keyCode) {
			// enter
			case SWT.CR:
				// The widget's own newline is suppressed because confirmCommand prints the newline
				// and wakes readLine.
				this.console.confirmCommand();
				event.doit = false;
			break;
			case SWT.BS:
				// Backspace removes the character before the caret. With the input starting at 1
				// after ">", a caret at 1 checks index 0 and is blocked, which protects the
				// prompt.
				final int index = text.getCaretOffset() - 1;
				if (!this.console.isEditable(index)) {
					event.doit = false;
				}
			break;
			case SWT.DEL:
				// Delete removes the character at the caret, so the caret position itself is
				// checked.
				final int index2 = text.getCaretOffset();
				if (!this.console.isEditable(index2)) {
					event.doit = false;
				}
			break;
			// up
			case SWT.ARROW_UP:
				ConsoleHistory history = this.console.getConsoleHistory();
				if (history.hasPreviousCommand()) {
					this.console.replaceCommand(history.previousCommand());
				}
				// The arrow key is always consumed so that the caret never moves into earlier
				// output lines, even when there is no history entry.
				event.doit = false;
			break;
			// down
			case SWT.ARROW_DOWN:
				ConsoleHistory history2 = this.console.getConsoleHistory();
				if (history2.hasNextCommand()) {
					this.console.replaceCommand(history2.nextCommand());
				}
				event.doit = false;
			break;
			default:
			break;
		}
	}
}
