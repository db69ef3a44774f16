/*
 * An SWT-backed JamoxUI that owns the main window and hands out the display, shell, main form and
 * messenger. initialize builds a MainForm whose close first notifies the application listeners. It
 * registers the form as the application window view, along with a bug-reporter factory and an
 * accessor, then creates the form's widgets while reporting progress. Shell lookups go through the
 * accessor once one is set, and getMainForm works only on the classic platform.
 */
package org.obvotec.jamox.swt.ui;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.app.ApplicationUI;
import org.obvotec.jamox.classic.ui.SwtBugReportDialogFactory;
import org.obvotec.jamox.classic.ui.SwtMessenger;
import org.obvotec.jamox.classic.ui.SwtWindow;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.CoreViewId;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.ui.view.Window;
import org.obvotec.jamox.executor.TaskMonitor;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.ui.Messenger;

/**
 * Provides access to the Jamox application's user interface
 */
public class SwtJamoxUI extends JamoxUI {
  private SwtMessenger messenger;
  /**
   * Starts as an immutable empty list, so closing the form before setListener notifies nobody.
   */
  private List<ApplicationUI.Listener> listener = Collections.emptyList();
  private Shell shell;

  /**
   * Creates a UI without a parent shell.
   */
  public SwtJamoxUI() {
    this(null);
  }

  /**
   * @param shell
   */
  public SwtJamoxUI(Shell shell) {
    super();
    this.shell = shell;
  }

  /**
   * @param listener the listener to set
   */
  void setListener(List<ApplicationUI.Listener> listener) {
    this.listener = listener;
  }

  /**
   * @param monitor
   */
  @Override
  public void initialize(TaskMonitor monitor) {
    monitor.setTotalWork(100);
    monitor.start();
    monitor.setTaskName("Initiate MainForm");
    // The anonymous subclass calls every listener's windowClosed before the normal close, whatever
    // close then returns.
    final MainForm mainForm = new MainForm(this.shell) {
      @Override
      public boolean close() {
        for (ApplicationUI.Listener l : SwtJamoxUI.this.listener) {
          l.windowClosed();
        }
        return super.close();
      }
    };
    final Window applicationWindow = new SwtWindow(mainForm);
    registerView(CoreViewId.APPLICATION_WINDOW, applicationWindow);
    registerViewFactory(CoreViewId.BUG_REPORTER, new SwtBugReportDialogFactory(Jamox.getInstance().getBugClient()));
    setAccessor(new JamoxClassicUIAccessor(mainForm));
    // Progress totals 100: 30 for wiring the views and 70 for creating the widgets.
    monitor.worked(30);
    monitor.setTaskName("Create UI");
    mainForm.create();
    monitor.worked(70);
    monitor.done();
  }

  /**
   * @return the Display
   */
  public Display getDisplay() {
    // Falls back from the shell's display to the current thread's display, then to the default
    // one, which SWT creates if none exists.
    Display disp = null;
    if (this.shell != null) {
      disp = this.shell.getDisplay();
    }
    if (disp == null) {
      disp = Display.getCurrent();
      if (disp == null) {
        disp = Display.getDefault();
      }
    }
    return disp;
  }

  /**
   * @return the MainWindow's shell
   */
  public Shell getShell() {
    // Before an accessor is set, this returns the constructor's shell, which may be null.
    if (this.uiAccessor == null) return this.shell;
    return this.uiAccessor.getShell();
  }

  /**
   * @return the MainForm
   */
  public MainForm getMainForm() {
    // The cast below expects the global UI's accessor to be a JamoxClassicUIAccessor, so any other
    // platform is refused first.
    final boolean classicEnv = Jamox.getInstance().getEnvironment().getPlatform() == PlatformType.CLASSIC;
    if (!classicEnv) {
      throw new IllegalStateException(Messages.getString("SwtJamoxUI.0"));
    }
    return ((JamoxClassicUIAccessor) Jamox.getInstance().getUI().getAccessor()).getMainForm();
  }

  /**
   * @return the messenger
   */
  @Override
  public synchronized Messenger getMessenger() {
    // Created on first call. The method is synchronized so concurrent first calls share one
    // instance.
    if (this.messenger == null) {
      this.messenger = new SwtMessenger();
    }
    return this.messenger;
  }
}
