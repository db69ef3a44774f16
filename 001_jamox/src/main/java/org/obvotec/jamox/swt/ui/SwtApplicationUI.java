/*
 * Starts, runs and shuts down the SWT user interface of the application. Guice supplies the
 * messenger, file chooser, platform and workspace provider through setter injection. initialize
 * builds a SwtJamoxUI, places it and the workspace through Jamox.injectField, creates the main
 * form, hands over the listeners collected by addListener and starts the console. show opens the
 * window, waitForExit runs the SWT event loop until the shell is disposed, and dispose stops the
 * console, so initialize must come before the others.
 */
package org.obvotec.jamox.swt.ui;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.JamoxClassicGapAssimilater;
import org.obvotec.jamox.app.ApplicationUI;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.executor.NullTaskMonitor;
import org.obvotec.jamox.platform.Platform;
import org.obvotec.jamox.platform.PlatformException;
import org.obvotec.jamox.resource.Workspace;
import org.obvotec.jamox.swt.ui.console.ConsoleViewer;
import org.obvotec.jamox.ui.FileChooser;
import org.obvotec.jamox.ui.Messenger;

/**
 * SWT implementation of {@link ApplicationUI}.
 */
public class SwtApplicationUI implements ApplicationUI {
  Messenger messenger;
  FileChooser fileChooser;
  /**
   * Listeners added before or after initialize all reach the UI, because initialize hands this
   * list object itself to SwtJamoxUI.setListener.
   */
  List<Listener> listeners = new ArrayList<>();
  boolean initialized;
  SwtJamoxUI ui;
  Provider<Workspace> workspaceProvider;
  Platform platform;

  /**
   * @param messenger
   */
  @Inject
  void setMessenger(Messenger messenger) {
    this.messenger = messenger;
  }

  /**
   * @param fileChooser
   */
  @Inject
  void setFileChooser(FileChooser fileChooser) {
    this.fileChooser = fileChooser;
  }

  /**
   * @param platform
   */
  @Inject
  void setPlatform(Platform platform) {
    this.platform = platform;
  }

  /**
   * @param workspaceProvider
   */
  @Inject
  void setWorkspaceProvider(Provider<Workspace> workspaceProvider) {
    this.workspaceProvider = workspaceProvider;
  }

  /**
   * @see org.obvotec.jamox.app.ApplicationUI#initialize()
   */
  @Override
  public void initialize() {
    this.ui = new SwtJamoxUI(null);
    Jamox.getInstance().injectField("ui", this.ui);
    Workspace workspace = this.workspaceProvider.get();
    // When the provider yields no workspace, the platform is told to exit and the JVM stops with
    // status 0. A PlatformException from exit is rethrown unchecked.
    if (workspace == null) {
      try {
        this.platform.exit();
        System.exit(0);
      } catch (PlatformException e) {
        throw new RuntimeException(e);
      }
    }
    // The workspace is placed into the shared resources object only after the null check above.
    Jamox.injectField(Jamox.getInstance().getResources(), "workspace", workspace);
    this.ui.initialize(new NullTaskMonitor());
    // This replaces the accessor that ui.initialize set with one built from the current main form,
    // which getMainForm later casts to reach the form.
    this.ui.setAccessor(new JamoxClassicUIAccessor(this.ui.getMainForm()));
    AbstractAction.setAssimilater(new JamoxClassicGapAssimilater(this.fileChooser));
    this.ui.setListener(this.listeners);
    this.initialized = true;
    final ConsoleViewer consoleViewer = this.ui.getMainForm().getConsoleFolder().getConsole();
    // The console starts only once the main form exists. dispose stops the same console.
    consoleViewer.getConsole().start(); // start text content
  }

  /**
   * @see org.obvotec.jamox.app.ApplicationUI#waitForExit()
   */
  @Override
  public void waitForExit() {
    final Display display = this.ui.getDisplay();
    final Shell shell = this.ui.getShell();

    // readAndDispatch handles one pending event and returns false when the queue is empty. sleep
    // then blocks until more events arrive. The outer check ends the loop once the shell is
    // disposed.
    while (!shell.isDisposed()) {
      while (!display.readAndDispatch()) {
        display.sleep();
      }
    }
  }

  /**
   * @see org.obvotec.jamox.app.ApplicationUI#show()
   */
  @Override
  public void show() {
    this.ui.getWindow().open();
  }

  /**
   * @see org.obvotec.jamox.app.ApplicationUI#dispose()
   */
  @Override
  public void dispose() {
    // The console is reached through Jamox's current UI rather than this.ui, so it relies on the
    // ui field that initialize injected.
    final ConsoleViewer consoleViewer = ((SwtJamoxUI) Jamox.getInstance().getUI()).getMainForm().getConsoleFolder().getConsole();
    consoleViewer.getConsole().stop();
  }

  /**
   * @see org.obvotec.jamox.app.ApplicationUI#addListener(org.obvotec.jamox.app.ApplicationUI.Listener)
   */
  @Override
  public void addListener(Listener l) {
    this.listeners.add(l);
  }

  /**
   * @see org.obvotec.jamox.app.ApplicationUI#loadConfiguration(org.apache.commons.configuration.Configuration)
   */
  @Override
  public void loadConfiguration(Configuration configuration) {
    // Any Throwable while restoring the layout is shown through the messenger rather than thrown,
    // so the caller carries on.
    try {
      this.ui.getMainForm().loadConfiguration(configuration);
    } catch (Throwable ex) {
      this.messenger.showException(Messages.getString("SwtApplicationUI.0"), ex);
    }
  }

  /**
   * @see org.obvotec.jamox.app.ApplicationUI#storeConfiguration(org.apache.commons.configuration.Configuration)
   */
  @Override
  public void storeConfiguration(Configuration configuration) {
    try {
      this.ui.getMainForm().storeConfiguration(configuration);
    } catch (Throwable ex) {
      this.messenger.showException(Messages.getString("SwtApplicationUI.1"), ex);
    }
  }

}
