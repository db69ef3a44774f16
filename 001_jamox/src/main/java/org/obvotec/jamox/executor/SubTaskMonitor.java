/*
 * Maps a child task's progress onto a fixed share of a parent monitor's work. The child sets its
 * own total, and each worked call converts its running count into parent units and forwards only
 * the whole units not yet sent. Names, errors and cancels go straight to the parent.
 */
package org.obvotec.jamox.executor;

/**
 * 子タスク用のタスクモニタ.
 * 
 */
public final class SubTaskMonitor implements TaskMonitor {

    private String taskName;
    private TaskMonitor taskMonitor;
    private int assignedTotalWork;
    private int progress;
    private int totalWork;
    private int appliedProgress;

    /**
     * インスタンスを作成する
     * 
     * @param taskMonitor 親タスクのタスクモニタ
     * @param assignedTotalWork 親タスクに対して割り当てられた仕事量
     */
    public SubTaskMonitor(TaskMonitor taskMonitor, int assignedTotalWork) {
        if (taskMonitor == null) {
            throw new NullPointerException();
        }

        this.taskMonitor = taskMonitor;
        this.assignedTotalWork = assignedTotalWork;
    }

    @Override
    public void cancel() {
        this.taskMonitor.cancel();
    }

    @Override
    public void done() {
        // Sends whatever part of the share is still unsent, so the parent gets the full share even
        // if the child reported less.
        int p = this.assignedTotalWork - this.appliedProgress;
        if (p > 0) {
            this.taskMonitor.worked(p);
        }
    }

    @Override
    public void error(Exception ex) {
        this.taskMonitor.error(ex);
    }

    @Override
    public void initialize(TaskProcess<?> process) {
    }

    @Override
    public void setSubTaskName(String subTaskName) {
        setTaskName(this.taskName + " - " + subTaskName); //$NON-NLS-1$
    }

    @Override
    public void setTaskName(String taskName) {
        this.taskName = taskName;
        this.taskMonitor.setSubTaskName(taskName);
    }

    @Override
    public void setTotalWork(int totalWork) {
        this.totalWork = totalWork;
    }

    @Override
    public void start() {
    }

    @Override
    public void worked(int amount) {
        this.progress += amount;
        // Subtracting what was already sent from the exact value carries fractions over: with
        // share 20 and total 3, three worked(1) calls send 6, 7 and 7.
        double progressOnParent = ((double)this.progress / this.totalWork) * this.assignedTotalWork;
        int p = (int)(progressOnParent - this.appliedProgress);
        if (p > 0) {
            this.taskMonitor.worked(p);
            this.appliedProgress += p;
        }
    }
}
