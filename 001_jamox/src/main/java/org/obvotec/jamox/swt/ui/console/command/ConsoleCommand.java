/*
 * Action run for one console line, given the console and the full line.
 */
package org.obvotec.jamox.swt.ui.console.command;

import org.obvotec.jamox.swt.ui.console.Console;

public interface ConsoleCommand {
	public void execute(Console console, String cmd);
}
