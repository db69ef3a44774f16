/*
 * Task monitor that displays nothing: initialize and the three display hooks are empty, while the
 * base class still counts progress.
 */
package org.obvotec.jamox.executor;

public class NullTaskMonitor extends AbstractTaskMonitor {

    /**
     * @see org.obvotec.jamox.executor.TaskMonitor#initialize(org.obvotec.jamox.executor.TaskProcess)
     */
    @Override
    public void initialize(TaskProcess<?> process) {
    }

    @Override
    protected void setMessage(String message) {
    }

    @Override
    protected void setProgress(int progress) {
    }
    
    @Override
    protected void setMaximum(int maximum) {
    }
}
