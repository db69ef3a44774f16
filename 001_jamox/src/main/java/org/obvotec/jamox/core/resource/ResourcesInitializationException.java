/*
 * A checked exception that carries an ExceptionType telling which startup step failed. Its message
 * comes from the type's localized text, except for ANOTHER_EXCEPTION, where it comes from the
 * cause.
 */
package org.obvotec.jamox.core.resource;

import org.obvotec.jamox.core.util.ExceptionUtil;

/**
 * ResourcesInitializationException
 *
 */
public class ResourcesInitializationException extends Exception {

	private static final long serialVersionUID = -1482837814830377755L;

	/** エラータイプ */
	public static enum ExceptionType {
		/** */
		JAMOX_HOME_NOT_FOUND(Messages.getString("ResourceInitializationException.0")), //$NON-NLS-1$
		/** */
		WORKSPACE_NOT_FOUND(Messages.getString("ResourceInitializationException.1")), //$NON-NLS-1$
		/** */
		WORKSPACE_INITIALIZATION_FAILED(Messages.getString("ResourceInitializationException.2")), //$NON-NLS-1$
		/** */
		ANOTHER_EXCEPTION(null),
		/** */
		CANCELED_BY_USER(null);

		/**
		 * Null for ANOTHER_EXCEPTION and CANCELED_BY_USER, whose text is not fixed.
		 */
		final String message;

		private ExceptionType(String message) {
			this.message = message;
		}
		
		/**
		 * @return message
		 */
		public String getMessage() {
			return this.message;
		}
	}

	private ExceptionType type;

	/**
	 * インスタンスを構築します。
	 * @param type
	 * @param cause
	 */
	public ResourcesInitializationException(ExceptionType type, Throwable cause) {
		// The message is built before super runs, because super must be the first statement.
		super(createMessage(type, cause), cause);
		this.type = type;
	}

	/**
	 * インスタンスを構築します。
	 * @param type
	 */
	public ResourcesInitializationException(ExceptionType type) {
		// With no cause, ANOTHER_EXCEPTION and CANCELED_BY_USER produce a null message.
		super(type.getMessage());
		this.type = type;
	}

	/**
	 * @return type
	 */
	public ExceptionType getType() {
		return this.type;
	}

	private static String createMessage(ExceptionType type, Throwable cause) {
		// Only this type takes its text from the cause through ExceptionUtil.
		if (type == ExceptionType.ANOTHER_EXCEPTION) {
			return ExceptionUtil.getMessage(cause);
		}
		return type.getMessage();
	}
}
