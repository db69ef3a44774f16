/*
 * Caller's handle on a submitted task, pairing the task with its Future so the caller can wait for
 * the result or cancel it.
 */
package org.obvotec.jamox.executor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 非同期的に実行されているタスクを表すクラス.
 * 
 */
public class TaskProcess<V> {

    private Task<V> task;
    private Future<V> future;

    TaskProcess(Task<V> task, Future<V> future) {
        this.task = task;
        this.future = future;
    }

    public boolean isCancelable() {
        return this.task.isCancelable();
    }

    public final String getTitle() {
        return this.task.getTitle();
    }

    public final boolean cancel() {
        // Throws IllegalStateException before touching the Future if the task is not cancelable;
        // otherwise it marks the task canceled and interrupts the running thread.
        this.task.cancel();
        boolean canceled = this.future.cancel(true);
        return canceled;
    }

    /**
     * タスクの実行結果を受け取る.
     * 
     * @return タスクの実行結果
     * @throws TaskCanceledException キャンセルされた場合
     * @throws ExecutionException 例外で終了した場合
     */
    public V get() throws TaskCanceledException, ExecutionException {

        V result;
        try {
            result = this.future.get();
        } catch (InterruptedException ex) {
            throw new TaskCanceledException();
        } catch (CancellationException ex) {
            throw new TaskCanceledException();
        } catch (ExecutionException ex) {
            throw ex;
        }

        // A task that returned normally after being canceled still counts as canceled.
        if (this.task.isCanceled()) {
            throw new TaskCanceledException();
        }

        return result;
    }
}
