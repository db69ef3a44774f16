/*
 * Checked exception signalling a task ended by cancellation or an interrupted wait.
 */
package org.obvotec.jamox.executor;

/**
 * Taskがキャンセルされた時にthrowされる例外.
 * 
 */
public class TaskCanceledException extends Exception {

    private static final long serialVersionUID = -3258409043453427563L;

}
