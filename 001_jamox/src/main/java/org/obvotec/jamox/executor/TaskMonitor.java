/*
 * Receives a task's progress. The executor passes the process handle to initialize, and the
 * adapter reports start, done or error. The task reports a cancel, and execute gets the monitor to
 * report names, the total and work done.
 */
package org.obvotec.jamox.executor;

/**
 * タスクの実行状態を通知するインターフェイス.
 * 
 */
public interface TaskMonitor {

    void initialize(TaskProcess< ? > process);

    void setTotalWork(int totalWork);

    void setTaskName(String taskName);

    void setSubTaskName(String subTaskName);

    /**
     * タスクの実行状況を通知する.
     * 
     * @param amount 新たな完了した仕事量
     */
    void worked(int amount);

    /**
     * タスクの実行開始を通知する.
     */
    void start();

    /**
     * タスクの実行が正常に終了したことを通知する.
     */
    void done();

    /**
     * タスクの実行がキャンセルされたことを通知する.
     */
    void cancel();

    /**
     * タスクの実行で例外が発生したことを通知する.
     * 
     * @param ex 発生した例外
     */
    void error(Exception ex);
}
