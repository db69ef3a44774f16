/*
 * Restricts key bindings to KeyGesture actions, so setContext can treat every registered action as
 * a Gesture and give each one the shared GestureContext.
 */
package org.obvotec.jamox.core.tool;

import org.obvotec.jamox.core.action.Action;
import org.obvotec.jamox.core.tool.gesture.Gesture;
import org.obvotec.jamox.core.tool.gesture.KeyGesture;

/**
 * {@link KeyGesture}を処理するクラスです．
 * 
 */
public class KeyGestureProcessor extends KeyBindingProcessor {

	/**
	 * Only actions registered before this call receive the context.
	 */
	void setContext(GestureContext context) {
		for (Action action : map.values()) {
			Gesture g = (Gesture) action;
			g.setContext(context);

		}
	}

	/**
	 * {@link KeyGesture}以外の{@link Action}は登録できません．
	 * {@inheritDoc}
	 * @throws IllegalArgumentException アクションが {@link KeyGesture}ではない場合
	 */
	@Override
	public void register(String keyText, Action action) {
		if (!(action instanceof KeyGesture)) {
			throw new IllegalArgumentException();
		}
		super.register(keyText, action);
	}
}
