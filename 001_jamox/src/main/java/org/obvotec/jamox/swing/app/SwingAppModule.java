/*
 * Binds the Swing desktop setup for Guice. The application context is read from an app.properties
 * resource beside this class, the environment is tagged for the Swing platform, and the
 * application UI is the Swing main window. A provider method also supplies one shared
 * configuration repository, stored under the user home that the environment reports.
 */
package org.obvotec.jamox.swing.app;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.io.File;
import java.net.URL;

import org.obvotec.jamox.app.ApplicationContext;
import org.obvotec.jamox.app.ApplicationUI;
import org.obvotec.jamox.app.PropertyFileApplicationContext;
import org.obvotec.jamox.platform.DefaultEnvironment;
import org.obvotec.jamox.platform.Environment;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.resource.DefaultGlobalConfigurationRepository;
import org.obvotec.jamox.resource.GlobalConfigurationRepository;
import org.obvotec.jamox.swing.ui.SwingApplicationUI;

/**
 * 
 * GUIの起動モジュールです。
 *
 */
public class SwingAppModule extends AbstractModule {
    /**
     * {@inheritDoc}
     */
    @Override
    protected void configure() {
        // getResource resolves the name relative to this class's package and returns null when the
        // resource is absent; that value is passed to the context as it is.
        final URL applicationPropertyUrl = SwingAppModule.class.getResource("app.properties");
        this.bind(ApplicationContext.class).toInstance(new PropertyFileApplicationContext(applicationPropertyUrl));
        this.bind(Environment.class).toInstance(new DefaultEnvironment(PlatformType.SWING, SwingAppModule.class));
        this.bind(ApplicationUI.class).to(SwingApplicationUI.class);
    }

    /**
     * {@link GlobalConfigurationRepository}のインスタンスを提供します。
     * 
     * @param environment 設定値の保存場所
     * @return {@link GlobalConfigurationRepository}のインスタンス
     */
    @Provides
    @Singleton
    final GlobalConfigurationRepository provideGlobalConfigurationRepository(Environment environment) {
        // File(parent, child) joins the child to the directory, so the repository file sits
        // directly in the environment's user home; @Singleton keeps one repository per injector.
        return DefaultGlobalConfigurationRepository.create(new File(environment.getJamoxUserHome(), "/.prefs"));
    }
}
