package org.obvotec.jamox.core.resource.image;

/**
 * An exception on failing to construct or reconstruction {@link Image}.
 * 
 */
public class ImageNotAvailableException extends RuntimeException {

	private static final long serialVersionUID = 5299421969170175262L;

	/**
	 * {@link ImageNotAvailableException}インスタンスを構築します。
	 * @param cause 
	 */
	public ImageNotAvailableException(Throwable cause) {
		// Unchecked so that lazy Image accessors can report a failed load or reload.
		super(cause);
	}
}
