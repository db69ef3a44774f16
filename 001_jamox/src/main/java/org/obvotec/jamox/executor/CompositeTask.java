/*
 * Tree node pairing an optional Task with child nodes that the executor runs after it, either
 * serially in append order or in parallel. Children can be appended only before the node is
 * started and only if they have no parent yet. When a child's task becomes canceled, its listener
 * asks the parent to cancel the remaining cancelable children and its own task. A node without a
 * task instead passes the request on to its own parent, so cancellation spreads up the tree.
 */
package org.obvotec.jamox.executor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Compositeパターンの構成要素.
 */
public class CompositeTask {

    private Set<CompositeTask> childSet;
    private Task<?> task;
    private boolean started;

    private boolean parallel;

    CompositeTask parent;

    /**
     * {@link CompositeTask} インスタンスを作成します.
     * 
     * @param task {@link Task}
     * @return {@link CompositeTask}
     */
    public static CompositeTask createParallelInstance(Task<?> task) {
        return new CompositeTask(task, true);
    }

    /**
     * {@link CompositeTask} インスタンスを作成します.
     * 
     * @param task {@link Task}
     * @return {@link CompositeTask}
     */
    public static CompositeTask createSerialInstance(Task<?> task) {
        return new CompositeTask(task, false);
    }

    /**
     * {@link CompositeTask} インスタンスを作成します.
     * 
     * @param task {@link Task}
     */
    public CompositeTask(Task<?> task) {
        this(task, false);
    }

    private CompositeTask(Task<?> task, boolean isParallel) {
        if (task != null) {
            task.addPropertyChangeListener(new TaskPropertyChangeListener());
        }
        this.task = task;
        this.parallel = isParallel;
        if (isParallel) {
            // Parallel children go in a HashSet with no fixed order; serial ones go in a
            // LinkedHashSet, which keeps append order.
            this.childSet = new HashSet<CompositeTask>();
        } else {
            this.childSet = new LinkedHashSet<CompositeTask>();
        }
    }

    /**
     * 子タスクが追加可能かどうか.
     */
    public final boolean isChildAppendable(CompositeTask child) {
        return !this.started && child.parent == null;
    }

    /**
     * 同列に並んだ子{@link Task}の実行を並列で実行するかどうかを返します.
     */
    public boolean isParallel() {
        return this.parallel;
    }

    /**
     * 同列に並んだ子{@link Task}の実行を直列で実行するかどうかを返します.
     */
    public boolean isSerial() {
        return !isParallel();
    }

    public final void appendChild(CompositeTask child) {
        if (!isChildAppendable(child)) {
            throw new IllegalStateException();
        }

        this.childSet.add(child);

        // Setting the parent makes a second append of the same child fail the isChildAppendable
        // check.
        child.parent = this;
    }

    public final boolean hasChild() {
        return this.childSet.size() > 0;
    }

    public final CompositeTask[] getChildren() {
        return this.childSet.toArray(new CompositeTask[this.childSet.size()]);
    }

    public final Task<?> getTask() {
        return this.task;
    }

    final void start() {
        this.started = true;
    }

    final void childTaskCanceled() {
        for (CompositeTask child : this.childSet) {
            Task<?> childTask = child.getTask();
            // Skipping children already canceled keeps each child from being canceled again when
            // the event of a cancellation calls back into this method.
            if ((childTask != null) && !childTask.isCanceled() && childTask.isCancelable()) {
                childTask.cancel();
            }
        }

        if (this.task != null) {
            if (this.task.isCancelable()) {
                this.task.cancel();
            }
        } else if (this.parent != null) {
            this.parent.childTaskCanceled();
        }
    }

    class TaskPropertyChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Fires on any property event of the task, not only state changes, whenever the task
            // is in CANCELED state.
            if (getTask().getState() == TaskState.CANCELED && CompositeTask.this.parent != null) {
                CompositeTask.this.parent.childTaskCanceled();
            }
        }

    }
}
