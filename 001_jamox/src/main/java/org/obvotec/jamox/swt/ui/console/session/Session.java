/*
 * Base for a one-shot interactive console dialog. Subclasses implement execute and talk to the
 * user through the read and write helpers, which use the attached console and add every line read
 * to the history. A session must be given its console once before it runs. After start returns,
 * isDone is true and any later start throws.
 */
package org.obvotec.jamox.swt.ui.console.session;

import org.obvotec.jamox.core.util.ExceptionUtil;
import org.obvotec.jamox.swt.ui.console.Console;
import org.obvotec.jamox.swt.ui.console.ConsoleHistory;

public abstract class Session {
	private Console console;
	private boolean running;
	private boolean done;
	private ConsoleHistory history;

	protected Session() {
		this(null);
	}

	protected Session(ConsoleHistory history) {
		// A null history is replaced by a fresh one, which lets CommandSession either pass on a
		// previous history or start empty.
		if (history == null) {
			this.history = new ConsoleHistory();
		} else {
			this.history = history;
		}
	}

	final void setConsole(Console console) {
		// The console can be set only once and never while running; a second call throws
		// IllegalStateException, so one Session object can be registered only once.
		if (this.console == null && !isRunning()) {
			this.console = console;
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * セッション中に，ユーザの入力を待つメソッドです．<br>
	 * 
	 * @return ユーザの入力の文字列
	 * @throws InterruptedException
	 */
	protected final String readLine() throws InterruptedException {
		String userInput = this.console.readLine();

		this.history.add(userInput);
		return userInput;
	}

	protected boolean readBoolean() throws InterruptedException {
		String input;
		while ((input = readLine()) != null) {

			// Input is trimmed and lower-cased, so " Yes " counts as true. A one-letter answer
			// other than y or n, or any other word, prints a message and asks again.
			input = input.trim().toLowerCase();

			if (input.length() == 1) {
				if (input.equals("y")) {
					return true;
				} else if (input.equals("n")) {
					return false;
				}
			} else {
				if (input.equals("true")) {
					return true;
				} else if (input.equals("yes")) {
					return true;
				} else if (input.equals("false")) {
					return false;
				} else if (input.equals("no")) {
					return false;
				}
			}
			writeErrorln(Messages.getString("Session.0")); //$NON-NLS-1$
		}
		// Reached only when readLine returns null and no answer can be read.
		throw new IllegalStateException();
	}

	public final ConsoleHistory getHistory() {
		return this.history;
	}

	protected final void writeLine(String line) {
		this.console.println(line);
	}

	protected final void write(String str) {
		this.console.print(str);
	}

	protected final void writeErrorln(String str) {
		this.console.printErrorln(str);
	}

	protected final void writeException(Throwable ex) {
		this.console.printError(ExceptionUtil.getStackTrace(ex));
	}

	protected final Console getConsole() {
		return this.console;
	}

	public final Object start() throws InterruptedException {
		if (isDone()) {
			throw new IllegalStateException();
		}
		this.running = true;

		Object res;
		res = execute();

		this.running = false;
		this.done = true;
		return res;
	}

	public boolean isDone() {
		return this.done;
	}

	protected abstract Object execute() throws InterruptedException;

	public final boolean isRunning() {
		return this.running;
	}

	protected void interrupted() {

	}

}
