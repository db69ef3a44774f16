/*
 * Maps command words to console commands and runs the one that matches a typed line. The default
 * map holds history, clear, record and play. Any other line goes to the shared MaTX command.
 */
package org.obvotec.jamox.swt.ui.console.command;

import java.util.HashMap;
import java.util.Map;

import org.obvotec.jamox.swt.ui.console.Console;
import org.obvotec.jamox.swt.ui.console.session.MacroPlaySession;
import org.obvotec.jamox.swt.ui.console.session.RecordSession;

public class CommandProcessor {

	static ConsoleCommand MATX_COMMAND = new MaTXCommand();

	private Map<String, ConsoleCommand> commandMap = new HashMap<>();

	public CommandProcessor() {
		putDefaultCommands();
	}

	private void putDefaultCommands() {
		addCommand("history", new ListHistoryCommand());
		addCommand("clear", new ClearCommand());
		addCommand("record", new SessionCommand(new RecordSession()));
		addCommand("play", new SessionCommand(new MacroPlaySession()));
	}

	public void addCommand(String commandName, ConsoleCommand command) {
		// Names must be unique, so registering a taken name, including a default one, throws
		// IllegalArgumentException.
		if (this.commandMap.containsKey(commandName)) {
			throw new IllegalArgumentException();
		}
		this.commandMap.put(commandName, command);
	}

	private ConsoleCommand getCommand(String command) {
		// The whole line is the key, so only exact matches such as "clear" hit. A line like "clear
		// " falls through to MaTX evaluation.
		ConsoleCommand cmd = this.commandMap.get(command);
		if (cmd == null) {
			cmd = MATX_COMMAND;
		}
		return cmd;
	}

	public void process(Console console, String command) {
		ConsoleCommand cmd = getCommand(command);
		if (cmd == null) {
			throw new IllegalArgumentException("Unknown command : " + command);
		}
		cmd.execute(console, command);

	}

}
