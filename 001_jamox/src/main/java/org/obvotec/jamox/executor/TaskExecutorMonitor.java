/*
 * Supplies a monitor for each registered task and is told when no registered task remains.
 */
package org.obvotec.jamox.executor;

public interface TaskExecutorMonitor {

    TaskMonitor addTaskMonitor();

    void removeTaskMonitor(TaskMonitor taskMonitor);

    void allTaskDone();

    void dispose();
}
