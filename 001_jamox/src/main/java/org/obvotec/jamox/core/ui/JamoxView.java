/*
 * Marker interface with no methods; Window, Console and BlockDiagramCanvas extend it.
 */
package org.obvotec.jamox.core.ui;

public interface JamoxView {
	
	
}
