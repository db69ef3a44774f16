/*
 * Console command that clears the whole console and ignores the typed text.
 */
package org.obvotec.jamox.swt.ui.console.command;

import org.obvotec.jamox.swt.ui.console.Console;

class ClearCommand implements ConsoleCommand {

	@Override
	public void execute(Console console, String cmd) {
		console.clear();
	}

}
