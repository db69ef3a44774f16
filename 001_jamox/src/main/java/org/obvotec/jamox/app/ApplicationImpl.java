/*
 * Drives the application's startup and restart cycle through a Guice injector built from the
 * module given to initialize. initialize must run before launch, since launch reads the injector
 * and showError needs the injected Messenger. launch loops: it takes a Platform and a Splash from
 * the injector, reinitializes and launches the platform while updating the splash, then builds an
 * ApplicationUIContainer and waits for the UI to exit. When the "restartNeeded" property is true,
 * the injector is rebuilt from the stored module and the loop repeats with fresh instances.
 */
package org.obvotec.jamox.app;

import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.JamoxClassLoaderAccessor;
import org.obvotec.jamox.platform.Platform;
import org.obvotec.jamox.platform.PlatformException;
import org.obvotec.jamox.ui.Messenger;
import org.obvotec.jamox.ui.Splash;

/**
 * The implementation class of {@link Application} 
 * 
 */
public final class ApplicationImpl implements Application {

	/** The log object. */
	static Log log = LogFactory.getLog(Application.class);

	private Module module;
	private Injector injector;
	private Messenger messenger;
	private ApplicationContext context;
	private ApplicationUIContainer uiContainer;

	/**
	 * @see org.obvotec.jamox.app.Application#initialize(com.google.inject.Module)
	 */
	@Override
	public void initialize(final Module module) {
		// A null module throws NullPointerException in resetInjector before any field is changed.
		resetInjector(module);
	}

	/**
	 * Rebuilds the injector from the module saved by the last initialize; launch calls this for a
	 * restart.
	 */
	private void resetInjector() {
		if (this.module == null) {
			throw new IllegalStateException("module not set!");
		}
		
		resetInjector(this.module);
	}

	private void resetInjector(final Module module) {
		if (module == null) {
			throw new NullPointerException();
		}
		
		this.module = module;
		this.injector = Guice.createInjector(module);
		// Injecting into this object itself runs the @Inject setters, so every reset replaces
		// context and messenger with objects from the new injector.
		this.injector.injectMembers(this);
	}

	@Inject
	final void setContext(final ApplicationContext context) {
		this.context = context;
	}

	@Inject
	final void setMessenger(final Messenger messenger) {
		this.messenger = messenger;
	}

	/**
	 * @see org.obvotec.jamox.app.Application#getContext()
	 */
	@Override
	public ApplicationContext getContext() {
		return this.context;
	}

	/**
	 * @see org.obvotec.jamox.app.Application#launch()
	 */
	@Override
	public final void launch() {
		ClassPathManager.setAccessor(new JamoxClassLoaderAccessor(Jamox.class));

		while (true) {
			final Platform platform = this.injector.getInstance(Platform.class);
			final Splash splash = this.injector.getInstance(Splash.class);
			splash.open();
			splash.setMessage(Messages.getString("ApplicationImpl.0")); //$NON-NLS-1$
			// A PlatformException here is shown and platform.exit is tried, but launch still goes
			// on to launchPlatform and showUI.
			initializePlatform(platform);

			log.debug("Returned from initializePlatform()"); //$NON-NLS-1$
			splash.setProgress(0.3f);
			log.debug("Starting services ..."); //$NON-NLS-1$
			splash.setMessage(Messages.getString("ApplicationImpl.1")); //$NON-NLS-1$
			launchPlatform(platform);
			splash.setProgress(0.5f);
			log.debug("Before showUI()"); //$NON-NLS-1$
			showUI();
			// With no workspace the loop ends here, before closing the splash and without calling
			// waitForExit.
			if (Jamox.getInstance().getResources().getWorkspace() == null) {
				break;
			}
			splash.setProgress(1.0f);
			splash.close();
			waitForExit();
			// The property defaults to false, so the loop runs only once unless something set it
			// during the session.
			if (Jamox.getInstance().getProperties().getBoolean("restartNeeded", false)) { //$NON-NLS-1$
				resetInjector();
			} else {
				break;
			}
		}
	}

	private void waitForExit() {
		// uiContainer is set by showUI, which launch calls earlier in the same pass.
		this.uiContainer.ui.waitForExit();
	}

	private void initializePlatform(final Platform platform) {
		try {
			platform.reinitialize();
		} catch (final PlatformException e) {
			log.debug(e);
			showError(null, e);
			try {
				platform.exit();
			} catch (final PlatformException e1) {
				showError(null, e1);
			}
		}
	}

	private void launchPlatform(final Platform platform) {
		try {
			platform.launch();
		} catch (final PlatformException e) {
			log.debug(e);
			showError(null, e);
		}
	}

	private void showUI() {
		this.uiContainer = new ApplicationUIContainer();
		this.injector.injectMembers(this.uiContainer);
		this.uiContainer.show();
	}

	/**
	 * Callers pass null as msg.
	 */
	private void showError(final String msg, final Throwable ex) {
		ex.printStackTrace();
		this.messenger.showException(msg, ex);
	}

}
