package org.obvotec.jamox.core.tool.gesture;

import org.obvotec.jamox.core.action.Action;

/**
 * Abstract class to do a gesture corresponding to specified key.
 *
 */
public abstract class KeyGesture extends Gesture implements Action {
}
