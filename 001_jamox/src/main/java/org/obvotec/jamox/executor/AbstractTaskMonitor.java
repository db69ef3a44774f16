/*
 * Base for a task monitor that turns each notification into a message, a progress value or a
 * maximum. These are passed to three display hooks that a subclass implements. The base remembers
 * the current task name, the total and the work done so far.
 */
package org.obvotec.jamox.executor;

import java.text.MessageFormat;

public abstract class AbstractTaskMonitor implements TaskMonitor {

    private String currentTaskName;
    private int work;
    private int totalWork;

    abstract protected void setMessage(String message);

    abstract protected void setProgress(int progress);

    abstract protected void setMaximum(int maximum);

    final protected int getTotalWork() {
        return this.totalWork;
    }
    
    @Override
    public void cancel() {
        setMessage(Messages.getString("AbstractTaskMonitor.0")); //$NON-NLS-1$
    }

    @Override
    public void done() {
        setMessage(Messages.getString("AbstractTaskMonitor.1")); //$NON-NLS-1$
        setProgress(this.totalWork);
    }

    @Override
    public void error(Exception ex) {
        setMessage(MessageFormat.format(Messages.getString("AbstractTaskMonitor.2"), ex.toString())); //$NON-NLS-1$
    }

    @Override
    public void setSubTaskName(String subTaskName) {
        // Sub-task messages are prefixed with the last name given to setTaskName; before any such
        // call the prefix reads null.
        setMessage(this.currentTaskName + " - " + subTaskName); //$NON-NLS-1$
    }

    @Override
    public void setTaskName(String taskName) {
        setMessage(taskName);
        this.currentTaskName = taskName;
    }

    @Override
    public void start() {
        setMessage(Messages.getString("AbstractTaskMonitor.3")); //$NON-NLS-1$
    }

    @Override
    public void setTotalWork(int totalWork) {
        this.totalWork = totalWork;
        setMaximum(totalWork);
    }

    @Override
    public void worked(int amount) {
        // Progress is capped at the total: with total 10 and 8 done, worked(5) reports 10.
        this.work = Math.min(this.work + amount, this.totalWork);
        setProgress(this.work);
    }
}
