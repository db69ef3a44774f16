/*
 * Task monitor that forwards maximum, message and progress updates to a splash and opens it when
 * the task starts.
 */
package org.obvotec.jamox.core.ui.view;

import org.obvotec.jamox.executor.AbstractTaskMonitor;
import org.obvotec.jamox.executor.TaskProcess;

public class SplashTaskMonitor extends AbstractTaskMonitor {

	private Splash splash;

	public SplashTaskMonitor(Splash splash) {
		if (splash == null) {
			throw new NullPointerException();
		}

		this.splash = splash;
	}

	@Override
	protected void setMaximum(int max) {
		this.splash.setMaximum(max);
	}

	@Override
	protected void setMessage(String msg) {
		this.splash.setMessage(msg);
	}

	@Override
	protected void setProgress(int p) {
		this.splash.setProgress(p);
	}

	@Override
	public void initialize(TaskProcess<?> process) {
	}

	@Override
	public void start() {
		// Blocking is switched off before open, so start returns once the splash is shown instead
		// of waiting for it to close.
		this.splash.setBlockable(false);
		this.splash.open();
	}

}
