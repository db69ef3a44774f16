/*
 * Default session that reads console lines until readLine returns null. Each line goes through
 * this session's own CommandProcessor, which is built with the default commands, and runs inside
 * JamoxUIUtilities.syncExec.
 */
package org.obvotec.jamox.swt.ui.console.session;

import org.obvotec.jamox.swt.ui.console.ConsoleHistory;
import org.obvotec.jamox.swt.ui.console.command.CommandProcessor;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;

public class CommandSession extends Session {

	private CommandProcessor processor = new CommandProcessor();

	protected CommandSession(ConsoleHistory history) {
		super(history);
	}

	@Override
	public Object execute() throws InterruptedException {
		String line;
		while ((line = readLine()) != null) {
			final String cmd = line;
			final CommandProcessor cp = this.processor;
			JamoxUIUtilities.syncExec(new Runnable() {
				@Override
				public void run() {
					cp.process(CommandSession.this.getConsole(), cmd);
				}
			});
		}
		return null;
	}

}
