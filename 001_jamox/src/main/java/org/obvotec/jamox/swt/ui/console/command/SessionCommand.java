/*
 * Console command that hands its one fixed Session object to the console and ignores the line,
 * passing the same object on every run.
 */
package org.obvotec.jamox.swt.ui.console.command;

import org.obvotec.jamox.swt.ui.console.Console;
import org.obvotec.jamox.swt.ui.console.session.Session;

class SessionCommand implements ConsoleCommand {

	private Session session;

	SessionCommand(Session session) {
		this.session = session;
	}

	@Override
	public void execute(Console console, String cmd) {
		console.putSession(this.session);
	}

}
