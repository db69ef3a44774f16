package org.obvotec.jamox.core.model.block.routing;

/**
 * Switch ブロックのためのインターフェースです。
 *
 *
 */
public interface ISwitch {

	/** UP を表す定数です。 */
	public static final String UP = "up"; //$NON-NLS-1$

	/** MIDDLE を表す定数です。 */
	public static final String MIDDLE = "middle"; //$NON-NLS-1$

	/** DOWN を表す定数です。 */
	public static final String DOWN = "down"; //$NON-NLS-1$

	/**
	 * Moves the switch to its next position. The switches shown here store UP, MIDDLE or DOWN as a
	 * parameter string compared with equals.
	 */
	public void changeSwitch();
}
