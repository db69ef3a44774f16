/*
 * Hands out a new logging TaskMonitor for each task, prefixing each message with the task title
 * captured in initialize. Monitors keep their own counters and are not tracked, so remove,
 * allTaskDone and dispose do nothing.
 */
package org.obvotec.jamox.core.action.executor;

import java.text.MessageFormat;

import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.executor.TaskExecutorMonitor;
import org.obvotec.jamox.executor.TaskMonitor;
import org.obvotec.jamox.executor.TaskProcess;

/**
 * ログ出力するプログレスモニタです。
 */
public class LogTaskExecutorMonitor implements TaskExecutorMonitor {

	/**
	 * Both flags start false, so by default only start, done, cancel and error messages are
	 * logged.
	 */
	static boolean LOG_TASKNAME = false;
	static boolean LOG_PROGRESS = false;

	class LogTaskMonitor implements TaskMonitor {

		String taskTitle;
		int totalWork;
		int work;
		String currentTaskName;

		@Override
		public void initialize(TaskProcess<?> process) {
			this.taskTitle = process.getTitle();
		}

		@Override
		public void setTotalWork(int totalWork) {
			this.totalWork = totalWork;
		}

		@Override
		public void start() {
			JamoxLogger.info(msg(Messages.getString("LogTaskExecutorMonitor.0"))); //$NON-NLS-1$
		}

		@Override
		public void done() {
			JamoxLogger.info(msg(Messages.getString("LogTaskExecutorMonitor.1"))); //$NON-NLS-1$
		}

		@Override
		public void setTaskName(String name) {
			this.currentTaskName = name;
			if (LOG_TASKNAME) {
				JamoxLogger.info(msg(name));
			}
		}

		@Override
		public void setSubTaskName(String subTaskName) {
			if (LOG_TASKNAME) {
				JamoxLogger.info(msg(this.currentTaskName + " - " + subTaskName)); //$NON-NLS-1$
			}
		}

		@Override
		public void worked(int amount) {
			// Work is accumulated even when progress logging is off, so enabling LOG_PROGRESS
			// later still reports the running total.
			work += amount;
			if (LOG_PROGRESS) {
				// Example: with totalWork 200 and work 50 this logs "25.0%"; if setTotalWork was
				// never called, totalWork is 0 and the division yields Infinity.
				double d = ((double)work / (double)totalWork) * 100d;
				JamoxLogger.info(msg(String.format("%3.1f%%", d))); //$NON-NLS-1$
			}
		}

		@Override
		public void cancel() {
			JamoxLogger.info(msg(Messages.getString("LogTaskExecutorMonitor.2"))); //$NON-NLS-1$
		}

		@Override
		public void error(Exception ex) {
			JamoxLogger.error(msg(Messages.getString("LogTaskExecutorMonitor.3")), ex); //$NON-NLS-1$
		}

		private String msg(String msg) {
			// taskTitle is null if initialize was not called before this message is built.
			return MessageFormat.format(Messages.getString("LogTaskExecutorMonitor.4"), this.taskTitle, msg); //$NON-NLS-1$
		}
	}

	@Override
	public TaskMonitor addTaskMonitor() {
		TaskMonitor monitor = new LogTaskMonitor();
		return monitor;
	}

	@Override
	public void allTaskDone() {
		return;
	}

	@Override
	public void dispose() {
		return;
	}

	@Override
	public void removeTaskMonitor(TaskMonitor monitor) {
		return;
	}
}
