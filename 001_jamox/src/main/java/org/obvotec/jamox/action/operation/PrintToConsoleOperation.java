/*
 * Prints text to the application console through the base action's console.
 */
package org.obvotec.jamox.action.operation;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.swt.ui.console.Console;

/**
 * コンソールにテキストを出力する操作です．
 * 
 */
public class PrintToConsoleOperation extends AbstractAction {
	/**
	 * テキストをコンソールに出力します．
	 * 
	 * @param text 出力するテキスト
	 */
	public void exec(String text) {
		Console console = getConsole();
		// The text is shown as a result in the console.
		console.showResult(text);
	}

	@Override
	protected void execute() {
		// 何もしない
	}
}
