/*
 * Unchecked exception, a kind of IllegalStateException, whose constructors pass their message and
 * cause straight to the parent class.
 */
package org.obvotec.jamox.core.ui.view;

public class NotAccessibleException extends IllegalStateException {

	private static final long serialVersionUID = -4022498550403938018L;

	public NotAccessibleException() {
		super();
	}

	public NotAccessibleException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotAccessibleException(String s) {
		super(s);
	}

	public NotAccessibleException(Throwable cause) {
		super(cause);
	}
}
