/*
 * Adapts an Eclipse IProgressMonitor to the TaskMonitor interface, passing cancel, done, subtask
 * and work calls straight through, while errors are shown through MsgUtil rather than the monitor.
 */
package org.obvotec.jamox.classic.action.executor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.executor.TaskMonitor;
import org.obvotec.jamox.executor.TaskProcess;

/**
 * タスクのプログレスモニター用のアダプターです。
 *  
 */
public class SwtTaskMonitorAdapter implements TaskMonitor {
	
	IProgressMonitor monitor;
	
	/**
	 * Stored rather than forwarded, because beginTask needs it together with the task name.
	 */
	private int totalWork;

	/** タスク名 */
	private String taskName;

	/**
	 * クラスを構築します。
	 * 
	 * @param monitor プログレスモニター
	 */
	public SwtTaskMonitorAdapter(IProgressMonitor monitor) {
		this.monitor = monitor;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancel() {
		this.monitor.setCanceled(true);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void done() {
		this.monitor.done();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void error(Exception ex) {
		MsgUtil.showException(ex);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(TaskProcess<?> process) {
		// Uses the process title as the task name, both on the monitor and for the later start
		// call.
		setTaskName(process.getTitle());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSubTaskName(String subTaskName) {
		this.monitor.subTask(subTaskName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTaskName(String taskName) {
		this.monitor.setTaskName(taskName);
		this.taskName = taskName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTotalWork(int totalWork) {
		this.totalWork = totalWork;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {
		// Call setTaskName or initialize, and setTotalWork, first; otherwise beginTask gets a null
		// name and zero total work.
		this.monitor.beginTask(this.taskName, this.totalWork);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void worked(int amount) {
		this.monitor.worked(amount);
	}	
}
