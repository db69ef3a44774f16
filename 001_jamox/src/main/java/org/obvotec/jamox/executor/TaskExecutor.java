/*
 * Runs Tasks on a thread pool that normally has one thread, so submitted tasks run one after
 * another. Registration gives each task a monitor from the TaskExecutorMonitor, adds it to the
 * task list and submits it wrapped in a CallableTaskAdapter. The returned TaskProcess lets callers
 * wait for the task or cancel it. Composite trees run each node's task before its children, either
 * serially or, for parallel nodes, on up to five threads. The task list drops each task and its
 * monitor when the task turns inactive.
 */
package org.obvotec.jamox.executor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.obvotec.jamox.core.action.executor.LogTaskExecutorMonitor;

/**
 * Task を非同期的に実行するクラス.
 * 
 */
public class TaskExecutor {

    private ThreadPoolExecutor executor;
    private TaskList taskList;

    /**
     * Registration and removal each use the monitor that is current at that moment.
     */
    TaskExecutorMonitor monitor = new LogTaskExecutorMonitor();

    /**
     * タスクの実行インスタンスを作成する.
     */
    public TaskExecutor() {
        // One core and one maximum thread with an unbounded queue, so extra tasks wait in
        // submission order.
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        this.taskList = new TaskList();
    }

    /**
     * @param monitor the monitor to set
     */
    public void setMonitor(TaskExecutorMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * @return the monitor
     */
    public TaskExecutorMonitor getMonitor() {
        return this.monitor;
    }

    /**
     * 同期的にタスクを実行する.
     * 
     * @param task 実行するタスク
     * @return タスクの戻り値となるオブジェクト
     * @throws TaskCanceledException キャンセルされた場合
     * @throws ExecutionException 例外で終了した場合
     * @param <V> タスクの戻り値の型
     */
    public <V> V execute(Task<V> task) throws TaskCanceledException, ExecutionException {
        TaskProcess<V> result = registerTask(task);
        // Blocks the caller until the task ends; cancellation comes back as TaskCanceledException
        // and a failure of execute as ExecutionException.
        V resultValue = result.get();
        return resultValue;
    }

    /**
     * 非同期的にタスクを実行する.
     * 
     * @param task 実行するタスク
     * @return 実行結果を保持するタスクプロセスオブジェクト
     * @param <V> タスクの戻り値の型
     */
    public <V> TaskProcess<V> executeLater(Task<V> task) {
        return registerTask(task);
    }

    /**
     * 複雑な構成のタスクツリーを実行する.
     * 
     * @param task
     * @throws TaskCanceledException
     * @throws Exception
     */
    public void execute(CompositeTask task) throws TaskCanceledException, Exception {
        executeCompositeTask(task);
    }

    private void executeCompositeTask(CompositeTask compositeTask) throws TaskCanceledException, Exception {
        compositeTask.start();

        Task< ? > task = compositeTask.getTask();
        // Children start only after this node's task returns; if it throws, they are skipped.
        if (task != null) {
            execute(task);
        }

        executeChildren(compositeTask);
    }

    private void executeChildren(CompositeTask compositeTask) throws TaskCanceledException, Exception {
        if (compositeTask.hasChild()) {
            if (compositeTask.isParallel()) {
                executeCompositeTaskParallel(compositeTask.getChildren());
            } else {
                for (CompositeTask child : compositeTask.getChildren()) {
                    executeCompositeTask(child);
                }
            }
        }
    }

    private void executeCompositeTaskParallel(CompositeTask[] tasks) throws TaskCanceledException, Exception {
        // The maximum is raised before the core size and lowered after it, so the core size never
        // exceeds the maximum, which ThreadPoolExecutor rejects with IllegalArgumentException.
        this.executor.setMaximumPoolSize(5);
        this.executor.setCorePoolSize(5);

        try {
            List<TaskProcess< ? >> resultList = new ArrayList<TaskProcess< ? >>();
            for (CompositeTask child : tasks) {
                child.start();
                if (child.getTask() != null) {
                    resultList.add(executeLater(child.getTask()));
                }
            }
            for (TaskProcess< ? > result : resultList) {
                // Waits for every sibling in order; the first failure or cancellation throws,
                // leaving later siblings unwaited and all subtrees unrun.
                result.get();
            }
        } finally {
            // Back to one thread in all cases, so tasks submitted later run one at a time again.
            this.executor.setCorePoolSize(1);
            this.executor.setMaximumPoolSize(1);
        }

        for (CompositeTask child : tasks) {
            executeChildren(child);
        }
    }

    /**
     * タスク処理を終了する. java.util.concurrent.ExecutorServiceのshutdownと同様の処理を行う.
     * 
     * @see java.util.concurrent.ExecutorService#shutdown()
     */
    public void shutdown() {
        this.executor.shutdown();
    }

    /**
     * タスク処理を終了する. java.util.concurrent.ExecutorServiceのshutdownNow と同様の処理を行う.
     * 
     * @see java.util.concurrent.ExecutorService#shutdownNow()
     */
    public void shutdownNow() {
        this.executor.shutdownNow();
    }

    /**
     * Registrations happen one at a time. The monitor goes on before submission because
     * CallableTaskAdapter refuses a task without one.
     */
    private synchronized <V> TaskProcess<V> registerTask(Task<V> task) {

        TaskMonitor taskMonitor = this.monitor.addTaskMonitor();
        task.setTaskMonitor(taskMonitor);

        // The task joins the list, with its listener attached, before submission, so its change to
        // active is not missed.
        this.taskList.addTask(task);

        Future<V> future = this.executor.submit(new CallableTaskAdapter<V>(task));
        TaskProcess<V> process = new TaskProcess<V>(task, future);

        // initialize runs after submission, so with an idle thread the task may already be
        // running.
        taskMonitor.initialize(process);
        return process;
    }

    /**
     * @return the taskList
     */
    TaskList getTaskList() {
        return this.taskList;
    }

    class TaskList implements PropertyChangeListener {

        private List<Task< ? >> list;

        TaskList() {
            this.list = Collections.synchronizedList(new ArrayList<Task< ? >>());
        }

        /**
         * Removes the monitors of tasks that finished or failed, and of canceled tasks that are no
         * longer active; the tasks themselves stay in the list.
         */
        synchronized void removePassiveProcesses() {
            for (Task< ? > task : this.list) {
                TaskState state = task.getState();
                if ((state == TaskState.ERROR) || (state == TaskState.DONE)) {
                    getMonitor().removeTaskMonitor(task.getMonitor());
                }
                if ((state == TaskState.CANCELED) && !task.isActive()) {
                    getMonitor().removeTaskMonitor(task.getMonitor());
                }
            }
        }

        synchronized void addTask(Task< ? > task) {
            // Removing first keeps a task that is registered again from notifying this list twice,
            // since PropertyChangeSupport accepts duplicate listeners.
            task.removePropertyChangeListener(this);
            task.addPropertyChangeListener(this);
            this.list.add(task);
        }

        private synchronized void removeTask(Task< ? > task) {
            task.removePropertyChangeListener(this);
            TaskExecutor.this.monitor.removeTaskMonitor(task.getMonitor());
            this.list.remove(task);
            if (this.list.isEmpty()) {
                TaskExecutor.this.getMonitor().allTaskDone();
            }
            removePassiveProcesses();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only changes of the active flag matter; state and cancelable events are ignored.
            if (!"active".equals(evt.getPropertyName())) { //$NON-NLS-1$
                return;
            }

            Task< ? > src = (Task< ? >)evt.getSource();
            if (!src.isActive()) {
                removeTask(src);
            }
            removePassiveProcesses();
        }

        @Override
        public String toString() {
            return this.list.toString();
        }
    }
}
