/*
 * Supplies the view for a registered id each time JamoxUI looks one up.
 */
package org.obvotec.jamox.core.ui;

public interface ViewFactory {
	
	public JamoxView create();
	
}
