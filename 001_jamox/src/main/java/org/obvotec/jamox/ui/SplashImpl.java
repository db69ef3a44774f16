/*
 * Console splash: progress and messages are printed to standard output only between open and
 * close. The application name is ignored.
 */
package org.obvotec.jamox.ui;

/**
 * スプラッシュ画面．
 * 
 */
class SplashImpl implements Splash {

	/**
	 * 表示中かどうか
	 */
	boolean opened = false;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setApplicationName(String applicationName) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProgress(float rate) {
		if (!this.opened) {
			return;
		}
		// A rate of 0.5 prints "Progress: 50.0%".
		System.out.printf("Progress: %3.1f%%\n", (rate * 100));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMessage(String message) {
		if (!this.opened) {
			return;
		}
		System.out.printf("Message: %s\n", message);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void open() {
		this.opened = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
		this.opened = false;
	}
}
