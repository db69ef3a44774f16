/*
 * Runs a Task on an executor thread, moving its state from PENDING to RUNNING and then to DONE or
 * ERROR unless it was canceled. It also tells the task's monitor of the start, the success or the
 * failure.
 */
package org.obvotec.jamox.executor;

import java.util.concurrent.Callable;

/**
 * {@link Task} アダプタ.
 */
class CallableTaskAdapter<V> implements Callable<V> {

    private Task<V> task;

    CallableTaskAdapter(Task<V> task) {
        this.task = task;
    }

    Task<V> getTask() {
        return this.task;
    }

    @Override
    public final V call() throws Exception {
        // A task that already ran or was canceled is no longer PENDING and is refused.
        if ((this.task.getState() != TaskState.PENDING) || (this.task.getMonitor() == null)) {
            throw new IllegalStateException();
        }

        V value;

        final TaskMonitor taskMonitor = this.task.getMonitor();
        this.task.setActive(true);
        this.task.setState(TaskState.RUNNING);
        taskMonitor.start();
        try {
            value = this.task.execute(taskMonitor);
        } catch (InterruptedException ex) {
            this.task.setActive(false);
            throw ex;
        } catch (Exception ex) {
            this.task.setState(TaskState.ERROR);
            taskMonitor.error(ex);
            this.task.setActive(false);
            throw ex;
        }
        if (!this.task.isCanceled()) {
            this.task.setState(TaskState.DONE);
            this.task.done();
            taskMonitor.done();
        }

        // Clearing active last lets listeners of that event see the final state.
        this.task.setActive(false);

        return value;
    }
}
