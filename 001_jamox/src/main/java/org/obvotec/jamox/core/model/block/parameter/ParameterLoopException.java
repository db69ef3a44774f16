package org.obvotec.jamox.core.model.block.parameter;

import org.obvotec.jamox.action.ParameterFormatException;

/**
 * Dependent parameter loop exception.
 * 
 */
public class ParameterLoopException extends ParameterFormatException {
	/**
	 * The helper whose notifyObservers was re-entered; ParameterObservableHelper passes itself
	 * here.
	 */
	private Object observer;

	private static final long serialVersionUID = 2845635080646521577L;

	/**
	 * 
	 * @param message 例外の説明
	 * @param observer 親の ParameterObservableHelper
	 */
	public ParameterLoopException(String message, Object observer) {
		super(message);
		this.observer = observer;
	}

	/**
	 * 親の ParameterObservableHelper
	 * 
	 * @return 例外を起こしたオブジェクト
	 */
	public Object getObserver() {
		return this.observer;
	}
}
