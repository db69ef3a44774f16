/*
 * Base for a unit of work run by the executor; subclasses implement execute and may override done.
 * It holds a state that starts at PENDING, a cancelable flag, an active flag and the monitor given
 * by the executor. Changes to state, cancelable and active are reported as property events, which
 * composite tasks and the executor's task list listen to.
 */
package org.obvotec.jamox.executor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;

/**
 * 非同期的に実行されるタスクの抽象クラス
 * 
 */
public abstract class Task<V> {

    private TaskState state;
    private String title;
    private boolean cancelable;

    private PropertyChangeSupport propertyChangeSupport;
    private boolean active;
    private TaskMonitor taskMonitor;

    /**
     * インスタンスを作成する.
     * @param title タスクが行っている処理を表す文字列
     */
    public Task(String title) {
        this.propertyChangeSupport = new PropertyChangeSupport(this);

        this.state = TaskState.PENDING;
        this.title = title;
    }

    /**
     * タスクを実行する.
     * 
     * @param taskMonitor 実行状態
     * @return タスクの実行結果
     * @throws Exception タスクの実行において例外が発生した場合
     */
    protected abstract V execute(TaskMonitor taskMonitor) throws Exception;

    protected void done() {
    }

    public final String getTitle() {
        return this.title;
    }

    protected final void setCancelable(boolean cancelable) {
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            // Passing !cancelable as the old value is exact because this runs only when the flag
            // changed.
            this.propertyChangeSupport.firePropertyChange("cancelable", !cancelable, cancelable); //$NON-NLS-1$
        }
    }

    /**
     * このタスクがキャンセル可能かどうか.
     */
    public final boolean isCancelable() {
        return this.cancelable;
    }

    final void cancel() {
        // Here cancelling only marks the state and tells the monitor; the running execute sees it
        // through isCanceled. It needs the monitor set at registration, otherwise the call throws
        // NullPointerException.
        if (!isCancelable()) {
            throw new IllegalStateException();
        }
        setState(TaskState.CANCELED);
        this.taskMonitor.cancel();
    }

    protected final boolean isCanceled() {
        return this.state == TaskState.CANCELED;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Fires only on real changes; the executor's task list treats the change to false as the task
     * finishing.
     */
    final void setActive(boolean active) {
        boolean old = this.active;
        if (old != active) {
            this.active = active;
            this.propertyChangeSupport.firePropertyChange("active", old, active); //$NON-NLS-1$
        }
    }

    public final TaskState getState() {
        return this.state;
    }

    /**
     * Synchronized so concurrent state changes read and replace the old value one at a time; an
     * equal state fires no event.
     */
    final synchronized void setState(TaskState state) {
        TaskState oldState = this.state;
        if (oldState != state) {
            this.state = state;
            this.propertyChangeSupport.firePropertyChange("state", oldState, state); //$NON-NLS-1$
        }
    }

    /**
     * @param taskMonitor the taskMonitor to set
     */
    final void setTaskMonitor(TaskMonitor taskMonitor) {
        this.taskMonitor = taskMonitor;
    }

    final TaskMonitor getMonitor() {
        return this.taskMonitor;
    }

    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public String toString() {
        return MessageFormat.format("Task [name={0}, state={1}, cancelable={2}]", this.title, this.state, Boolean.valueOf(this.cancelable)); //$NON-NLS-1$
    }
}
