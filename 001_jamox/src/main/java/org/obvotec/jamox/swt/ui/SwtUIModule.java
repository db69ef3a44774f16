package org.obvotec.jamox.swt.ui;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

import org.obvotec.jamox.classic.ui.SwtMessenger;
import org.obvotec.jamox.ui.FileChooser;
import org.obvotec.jamox.ui.Messenger;
import org.obvotec.jamox.ui.Splash;
import org.obvotec.jamox.ui.WorkspaceChooser;

/**
 * JAMOXのUIを{@link Guice}に登録するモジュール
 */
public class SwtUIModule extends AbstractModule {

  /**
   * {@inheritDoc}
   */
  @Override
  protected void configure() {
    bind(FileChooser.class).to(SwtFileChooserProxy.class).in(Scopes.SINGLETON);
    bind(WorkspaceChooser.class).to(SwtWorkspaceChooser.class);
    bind(Messenger.class).to(SwtMessenger.class);
    bind(Splash.class).to(SwtSplash.class);
  }
}
