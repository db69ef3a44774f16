/*
 * Runs console sessions one at a time on its own thread, serving queued sessions first and in
 * order. When the queue is empty the command session runs, and addSession interrupts this thread
 * so the command session ends and the queue is served. Each session is wrapped in a FutureTask
 * that runs directly on this thread. Because a session and its task run only once, each finished
 * command session is replaced by a fresh one that keeps the old history.
 */
package org.obvotec.jamox.swt.ui.console.session;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.obvotec.jamox.core.util.ExceptionUtil;
import org.obvotec.jamox.swt.ui.console.Console;
import org.obvotec.jamox.swt.ui.console.ConsoleHistory;

public class SessionManager extends Thread {
	private Queue<Session> sessionQueue;
	private CommandSession commandSession;
	private Console console;
	private Session currentSession;
	/**
	 * Task for each session, created when the session is registered and looked up when it is
	 * executed.
	 */
	private Map<Session, FutureTask<Object>> taskMap;

	private boolean stopping = false;

	public SessionManager(Console console) {
		if (console == null) {
			throw new NullPointerException();
		}
		setName("Jamox Console Session Manager");
		this.console = console;
		this.sessionQueue = new LinkedList<>();
		this.taskMap = new HashMap<Session, FutureTask<Object>>();
		updateCommandSession();
	}

	public void shutdown() {
		this.stopping = true;
		// run checks the flag before and after draining the queue. The interrupt goes to this
		// thread, which is the one executing the current session.
		interrupt();
	}

	private void updateCommandSession() {
		ConsoleHistory history = null;
		if (this.commandSession != null) {
			history = this.commandSession.getHistory();
			this.taskMap.remove(this.commandSession);
		}

		this.commandSession = new CommandSession(history);
		this.commandSession.setConsole(this.console);

		SessionCallable callable = new SessionCallable(this.commandSession);

		FutureTask<Object> task = new FutureTask<Object>(callable);
		this.taskMap.put(this.commandSession, task);
	}

	public Session getCurrentSession() {
		return this.currentSession;
	}

	public Future<Object> addSession(Session session) {
		session.setConsole(this.console);
		SessionCallable callable = new SessionCallable(session);
		FutureTask<Object> task = new FutureTask<Object>(callable);

		this.sessionQueue.add(session);
		this.taskMap.put(session, task);

		// Only a running command session is interrupted; a queued session already running is left
		// to finish.
		if (this.commandSession.isRunning()) {
			interrupt();
		}

		return task;
	}

	private void executeSession(Session session) throws InterruptedException, ExecutionException {
		this.currentSession = session;

		FutureTask<Object> task = this.taskMap.get(session);
		// task.run executes the session on this thread, and get then rethrows any failure as
		// ExecutionException.
		task.run();

		try {
			task.get();
		} finally {
			if (session == this.commandSession) {
				updateCommandSession();
			}
		}
	}

	@Override
	public void run() {
		while (true) {
			if (this.stopping) {
				return;
			}
			while (this.sessionQueue.size() > 0) {
				Session session = this.sessionQueue.poll();
				try {
					executeSession(session);
				} catch (InterruptedException e) {
					session.interrupted();
					this.console.printErrorln(MessageFormat.format(Messages.getString("SessionManager.0"), session)); //$NON-NLS-1$
				} catch (ExecutionException e) {
					printException(e);
				}
			}

			if (this.stopping) {
				return;
			}

			try {
				executeSession(this.commandSession);
			} catch (InterruptedException e) {
				this.commandSession.interrupted();
			} catch (ExecutionException e) {
				// A command session ended by an interrupt, as after addSession, loops back quietly
				// so the queue gets served.
				if (e.getCause() instanceof InterruptedException) {
					continue;
				}
				printException(e);
			}
		}
	}

	private void printException(Exception ex) {
		this.console.printErrorln(ExceptionUtil.getStackTrace(ex));
	}

	class SessionCallable implements Callable<Object> {
		private Session session;

		SessionCallable(Session session) {
			this.session = session;
		}

		Session getSession() {
			return this.session;
		}

		@Override
		public Object call() throws Exception {
			return this.session.start();
		}
	}
}
