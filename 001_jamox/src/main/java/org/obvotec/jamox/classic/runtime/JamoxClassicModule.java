/*
 * Configures Guice for the SWT variant. ApplicationModule's bindings are installed with
 * SwtUIModule and an inline module taking precedence over them. The inline module fixes
 * Environment to the CLASSIC platform with the launcher class and provides the global
 * configuration repository. ApplicationContext is bound outside the override, to properties read
 * from a classpath file.
 */
package org.obvotec.jamox.classic.runtime;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.util.Modules;

import java.io.File;

import org.obvotec.jamox.app.ApplicationContext;
import org.obvotec.jamox.app.ApplicationModule;
import org.obvotec.jamox.app.PropertyFileApplicationContext;
import org.obvotec.jamox.platform.DefaultEnvironment;
import org.obvotec.jamox.platform.Environment;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.resource.DefaultGlobalConfigurationRepository;
import org.obvotec.jamox.resource.GlobalConfigurationRepository;
import org.obvotec.jamox.swt.ui.SwtUIModule;

/**
 * SWTプラットフォームのJamox用のGuiceモジュール。
 * 
 * @see JamoxClassicLauncher
 */
public class JamoxClassicModule extends AbstractModule {
	@Override
	protected void configure() {
		install(Modules.override(new ApplicationModule()).with(new SwtUIModule(), new AbstractModule() {
			@Override
			protected void configure() {
				bind(Environment.class).toInstance(new DefaultEnvironment(PlatformType.CLASSIC, JamoxClassicLauncher.class));
			}

			@Provides
			@Singleton
			GlobalConfigurationRepository provideGlobalConfigurationRepository(Environment environment) {
				return DefaultGlobalConfigurationRepository.create(new File(environment.getJamoxUserHome(), "/.prefs"));
			}
		}));

		bind(ApplicationContext.class).toInstance(new PropertyFileApplicationContext(getClass().getResource("/org/obvotec/jamox/swt/app/app.properties")));
	}
}
