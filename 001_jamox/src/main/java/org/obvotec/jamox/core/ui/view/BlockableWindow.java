/*
 * Opens the window and, when blocking is enabled, waits on the window's monitor until it is no
 * longer visible; subclasses call notifyWindowClosed to wake the waiter.
 */
package org.obvotec.jamox.core.ui.view;

import org.obvotec.jamox.core.runtime.ExitState;

public abstract class BlockableWindow implements Window {

	private boolean blockable;

	public final ExitState open() {
		this.handleOpen();

		while (this.blockable) {
			synchronized (this) {
				// Visibility is rechecked under the lock after each wakeup, so a spurious wakeup
				// just waits again.
				if (!this.isVisible()) {
					break;
				}

				try {
					this.wait();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}

		return this.getState();
	}

	protected ExitState getState() {
		return ExitState.EXIT;
	}

	protected abstract void handleOpen();

	protected abstract boolean isVisible();

	protected final void notifyWindowClosed() {
		synchronized (this) {
			this.notifyAll();
		}
	}

	@Override
	public final void setBlockable(boolean blockable) {
		this.blockable = blockable;
	}
}
