/*
 * Top-level window view: open returns an ExitState, a flag sets whether it is blockable, and
 * location and size are points.
 */
package org.obvotec.jamox.core.ui.view;

import org.obvotec.jamox.core.runtime.ExitState;
import org.obvotec.jamox.core.ui.JamoxView;
import org.obvotec.jamox.graphics.Point;

public interface Window extends JamoxView {

	public ExitState open();

	public void setBlockable(boolean blockable);

	public void close();

	public Point getLocation();

	public void setLocation(Point location);

	public Point getSize();

	public void setSize(Point size);

}
