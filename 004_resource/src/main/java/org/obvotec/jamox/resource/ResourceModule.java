/*
 * Guice module for the resource layer: the two factories are bound to pre-built instances, and the
 * other two bindings are singletons.
 */
package org.obvotec.jamox.resource;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

/**
 * リソースに関するDIモジュールです。
 * 
 */
public class ResourceModule extends AbstractModule {

  /**
   * {@link ResourceModule}を生成します。
   */
  public ResourceModule() {
    // noop
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void configure() {
    bind(ResourceFactory.class).toInstance(new DefaultResourceFactory());
    bind(WorkspaceFactory.class).toInstance(new DefaultWorkspaceFactory());
    // With this null binding, every configuration lookup through it throws ConfigurationException.
    bind(GlobalConfigurationRepository.class).to(NullGlobalConfigurationRepository.class).in(Scopes.SINGLETON);
    bind(ClasspathManager.class).to(DefaultClasspathManager.class).in(Scopes.SINGLETON);
  }
}
