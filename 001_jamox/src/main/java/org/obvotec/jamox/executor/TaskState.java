package org.obvotec.jamox.executor;

/**
 * タスクの状態を表す列挙型.
 */
public enum TaskState {

    /**
     * 未実行の状態.
     */
    PENDING,

    /**
     * 実行中の状態.
     */
    RUNNING,

    /**
     * 実行途中で終了になった状態.
     */
    CANCELED,

    /**
     * 例外が発生した状態.
     */
    ERROR,

    /**
     * 正常に終了した状態.
     */
    DONE,
}
