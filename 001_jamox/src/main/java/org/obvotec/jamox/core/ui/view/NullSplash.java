/*
 * Splash that displays nothing. It stores location, size, progress, maximum and message and hands
 * them back, while close does nothing. Opening only sets the visible flag.
 */
package org.obvotec.jamox.core.ui.view;

import org.obvotec.jamox.graphics.Point;

public class NullSplash extends BlockableWindow implements Splash {

	private Point location = new Point(0, 0);
	private Point size = new Point(0, 0);
	private boolean visible;
	private int maximum;
	private int progress;
	private String message;

	@Override
	public void close() {
	}

	@Override
	public Point getLocation() {
		return this.location;
	}

	@Override
	public void setLocation(Point point) {
		// Stores a clone of the argument rather than the caller's object, although getLocation
		// returns the stored object itself. A null argument throws NullPointerException.
		this.location = point.clone();
	}

	@Override
	public Point getSize() {
		return this.size;
	}

	@Override
	public void setSize(Point point) {
		this.size = point.clone();
	}

	@Override
	public int getProgress() {
		return this.progress;
	}

	@Override
	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public int getMaximum() {
		return this.maximum;
	}

	@Override
	public void setMaximum(int max) {
		this.maximum = max;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	@Override
	public void setMessage(String msg) {
		this.message = msg;
	}

	@Override
	protected void handleOpen() {
		this.visible = true;
	}

	@Override
	protected boolean isVisible() {
		return this.visible;
	}

}
