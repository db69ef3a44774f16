/*
 * run calls the subclass's execute and logs any Exception it throws, with the class name, instead
 * of propagating it; Errors still escape.
 */
package org.obvotec.jamox.core.action;

import java.text.MessageFormat;

import org.obvotec.jamox.core.util.JamoxLogger;

/**
 * 基本アクションクラスです。
 * <p>
 * UIオブジェクトへの参照を持ちません
 */
public abstract class AbstractAction implements Action {

	@Override
	public final void run() {
		try {
			execute();
		} catch (Exception ex) {
			String errorMessage = MessageFormat.format(Messages.getString("AbstractAction.0"), this.getClass().getName());
			JamoxLogger.error(errorMessage, ex);
		}
	}

	/**
	 * アクションの処理を実行します。
	 */
	protected abstract void execute();
}
