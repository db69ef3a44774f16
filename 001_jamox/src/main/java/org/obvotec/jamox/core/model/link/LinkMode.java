package org.obvotec.jamox.core.model.link;

/**
 * class for selecting mode of drawing link.
 * <p/>
 * JamoX has two modes, AUTO and MANUAL.<br>
 * AUTO Mode is automatically draw some bend points
 * of the link in a straight line with less bend point.<br>
 * MANUAL Mode is a mode that a user manually set bend points.
 */
public enum LinkMode {

	/**
	 * Mode for automatically draw a link.
	 */
	AUTO,

	/**
	 * Mode for manually draw a link.
	 */
	MANUAL;

}
