package org.obvotec.jamox.classic.runtime;

import com.google.inject.AbstractModule;

import org.obvotec.jamox.app.ApplicationContext;
import org.obvotec.jamox.app.ApplicationModule;
import org.obvotec.jamox.app.PropertyFileApplicationContext;

/**
 * SWTプラットフォームのJamox用のGuiceモジュール。
 * 
 * @see JamoxClassicLauncher
 */
public class JamoxClassicModule extends AbstractModule {
	@Override
	protected void configure() {
		install(new ApplicationModule());

		bind(ApplicationContext.class).toInstance(new PropertyFileApplicationContext(getClass().getResource("/org/obvotec/jamox/swt/app/app.properties")));
	}
}
