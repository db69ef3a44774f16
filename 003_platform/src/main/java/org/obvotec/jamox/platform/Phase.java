/*
 * Lifecycle phases in transition order; AbstractPlatform compares ordinals, so declaration order
 * is the order in which phases may be entered.
 */
package org.obvotec.jamox.platform;

/**
 * プログラムの起動、終了、停止などの状態を表す事が要求されているクラス。
 * 
 */
public enum Phase {

    DEFAULT,

    PRE_INIT_RESOURCES,

    INIT_RESOURCES,

    POST_INIT_RESOURCES,

    PRE_LAUNCH,

    LAUNCH,

    POST_LAUNCH,

    PRE_EXIT,

    EXIT,

    POST_EXIT,;

    /**
     * This is PRE_EXIT's ordinal, 7; phases at or above it are the exit phases.
     */
    static final int EXIT_ORDINAL = Phase.PRE_EXIT.ordinal();

}
