/*
 * Guice bindings for running the application in tests: an application context from
 * testapp.properties beside this class, a DefaultEnvironment of type TEST, and a TestFileChooser
 * as the FileChooser.
 */
package org.obvotec.jamox.app;

import com.google.inject.AbstractModule;

import java.net.URL;

import org.obvotec.jamox.platform.DefaultEnvironment;
import org.obvotec.jamox.platform.Environment;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.ui.FileChooser;
import org.obvotec.jamox.ui.TestFileChooser;

/**
 * A test module for {@link Application}.
 * 
 */
public class TestModule extends AbstractModule {

	/**
	 * @see com.google.inject.AbstractModule#configure()
	 */
	@Override
	protected void configure() {
		// getResource resolves the name relative to this class's package; if the file is absent
		// the URL is null and the PropertyFileApplicationContext constructor throws
		// NullPointerException during configure.
		final URL applicationPropertyUrl = TestModule.class.getResource("testapp.properties"); //$NON-NLS-1$
		bind(ApplicationContext.class).toInstance(new PropertyFileApplicationContext(applicationPropertyUrl));
		bind(Environment.class).toInstance(new DefaultEnvironment(PlatformType.TEST, TestModule.class));

		bind(FileChooser.class).toInstance(new TestFileChooser());
	}

}
