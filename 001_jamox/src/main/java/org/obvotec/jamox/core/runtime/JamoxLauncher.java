/*
 * Drives one or more runs of the application: each run builds a Guice injector, fills the Jamox
 * singleton's fields by reflection, loads plugins, takes a workspace file lock, starts the script
 * engine and UI, then steps the platform through its Phase values around the window. launch
 * repeats launchOnce while the window returns RESTART, clearing the singleton and the cached
 * injector between runs. Subclasses supply the platform type, the JamoxUI and the GapAssimilater,
 * and may override the splash, the application name and the registerBlocks hook. A StartupAnalyser
 * times each phase change and prints the table at the end of each run.
 */
package org.obvotec.jamox.core.runtime;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.script.ScriptException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.GapAssimilater;
import org.obvotec.jamox.app.ApplicationModule;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.factory.block.BlockType;
import org.obvotec.jamox.core.plugin.PluginManager;
import org.obvotec.jamox.core.resource.Properties;
import org.obvotec.jamox.core.resource.Resources;
import org.obvotec.jamox.core.swing.JfcSplash;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.ui.view.BugClient;
import org.obvotec.jamox.core.ui.view.Splash;
import org.obvotec.jamox.core.ui.view.SplashTaskMonitor;
import org.obvotec.jamox.core.ui.view.Window;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.JamoxClassLoaderAccessor;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.executor.SubTaskMonitor;
import org.obvotec.jamox.executor.TaskMonitor;
import org.obvotec.jamox.library.BlockCollection;
import org.obvotec.jamox.platform.Phase;
import org.obvotec.jamox.platform.Platform;
import org.obvotec.jamox.platform.PlatformEvent;
import org.obvotec.jamox.platform.PlatformException;
import org.obvotec.jamox.platform.PlatformListener;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.resource.ResourceFactory;
import org.obvotec.jamox.resource.Workspace;
import org.obvotec.jamox.swing.ui.components.ErrorDialog;
import org.obvotec.jamox.swt.ui.library.node.LibraryNodeImage;

/**
 * Launches Jamox.
 * 
 */
public abstract class JamoxLauncher
{
  /*package*/

  class StartupAnalyser implements PlatformListener
  {
    /**
     * Clock reading at the previous phase event; it starts at zero, so the first slot of times
     * holds the raw clock value rather than a gap, and trace skips that slot.
     */
    private long lastStateTime;

    /**
     * One slot per Phase value, filled in event order; this assumes at most one event per Phase
     * value, since more would run past the end of the array.
     */
    private long[] times = new long[Phase.values().length];

    private int stateIndex;

    public StartupAnalyser()
    {}

    public void trace()
    {
      StringBuilder sb = new StringBuilder();
      Phase[] states = Phase.values();
      // Prints only the inner slots, skipping index 0 and the last index; with ten Phase values,
      // slots 1 to 8 would be printed.
      for(int i = 1; i < states.length - 1; i++) {
        sb.append(String.format("%s\t: %8dms\n", states[i], times[i]));
      }

      System.out.println(sb.toString());
    }

    @Override
    public void platformPhaseChanged(PlatformEvent evt)
    {
      long currentTime = System.currentTimeMillis();
      // Stores the time since the previous event and advances the slot, so slot n holds the gap
      // ending at the (n+1)th phase change.
      times[stateIndex++] = currentTime - lastStateTime;
      lastStateTime = currentTime;
    }
  }

  /**
   * Set by a successful lock() and released by unlock() at the end of launchOnce; null when the
   * workspace lock could not be taken.
   */
  private FileLock lock;

  private static Log log = LogFactory.getLog(JamoxLauncher.class);

  private static final String JAMOX_PLUGINS_DIRECTORY = "jamox-plugins";

  /**
   * Built lazily by getInjector and cleared between restarts, so each run gets a new injector.
   */
  private Injector injector;

  /**
   * Launches jamox.<br>
   */
  public void launch()
  {
    try {
      // Each pass is one application run; only a RESTART result loops, and any other exit state or
      // a throwable ends launching.
      while(true) {
        ExitState exitState;
        try {
          exitState = launchOnce();
        } catch(Throwable e) {
          // A failure inside a run is shown to the user and prevents any further restart.
          showThrowable(e);
          break;
        }

        // reset the Jamox singleton before restarting
        if(exitState == ExitState.RESTART) {
          disposeAllApplicationState();
          continue;
        }

        break;
      }
    } catch(Throwable e) {
      // Catches what escapes the loop itself, such as a failure while resetting state for a
      // restart.
      showThrowable(e);
    }
  }

  /** {@link Throwable}をメッセージダイアログで出力する。 */
  private void showThrowable(Throwable e)
  {
    showThrowable(e, Messages.getString("JamoxLauncher.1")); //$NON-NLS-1$
  }

  private void showThrowable(Throwable e, String message)
  {
    e.printStackTrace();
    ErrorDialog.showErrorDialog(e, message);
  }

  private void disposeAllApplicationState()
  {
    // The Class overload sets the static field, so the next run does not reuse the previous run's
    // Jamox object.
    injectField(Jamox.class, "instance", null);
    injector = null;
  }

  private ExitState launchOnce()
  {
    long start = System.currentTimeMillis();

    // construct StartupAnalyser
    StartupAnalyser analyser = new StartupAnalyser();

    // construct Splash
    Splash splash = createSplash();
    // The total of 100 is split as 20 after plugins and resources, 30 after the engine, and 50
    // handed to the UI sub-monitor, so the bar reaches 100 before the splash closes.
    TaskMonitor monitor = new SplashTaskMonitor(splash);
    monitor.setTotalWork(100);
    monitor.start();

    monitor.setTaskName("Initializing runtime..."); //$NON-NLS-1$

    Jamox jamox = Jamox.getInstance();

    // Registered before any setState call, so the analyser can time every phase of this run.
    jamox.addApplicationListener(analyser);

    initializeJamox(jamox);
    String appName = getApplicationName(jamox);
    if(splash instanceof JfcSplash) {
      ((JfcSplash) splash).setApplicationName(appName);
    }
    JamoxLogger.info(appName);
    JamoxLogger.info(jamox.getEnvironment().toString());

    // The order of these Phase steps matters to services tied to phase ranges, such as
    // LaunchService, whose lifecycle annotation spans PRE_INIT_RESOURCES to INIT_RESOURCES.
    jamox.setState(Phase.PRE_INIT_RESOURCES);

    monitor.setSubTaskName("loading plugins...");
    loadPlugins(jamox);

    jamox.setState(Phase.INIT_RESOURCES);

    ClassPathManager.setAccessor(new JamoxClassLoaderAccessor(Jamox.class));

    jamox.setState(Phase.POST_INIT_RESOURCES);

    monitor.worked(20);

    JamoxLogger.info("Workspace : " + jamox.getResources().getWorkspace().getPath());

    // The lock needs the workspace that initializeJamox put into Resources; if it cannot be taken,
    // the user may go on without it or quit.
    if(lock() == false) {
      int res = jamox.getUI().getMessenger().showYesNo(Messages.getString("JamoxLauncher.0")); //$NON-NLS-1$
      // 2 is the "no" answer
      if(res == 2) {
        // Ends the JVM at once, so no later phase, platform exit or unlock runs.
        System.exit(0);
      }
    }

    monitor.setTaskName("Initializing JMaTX Engine..."); //$NON-NLS-1$

    initializeMMEngine();

    monitor.worked(30);

    monitor.setTaskName("Initializing UI..."); //$NON-NLS-1$

    JamoxUI ui = jamox.getUI();
    initializeUI(ui, new SubTaskMonitor(monitor, 50));

    AllAction.NEW_FILE.run();

    log.debug("Launch time : " + (System.currentTimeMillis() - start)); //$NON-NLS-1$

    splash.close();

    jamox.setState(Phase.PRE_LAUNCH);
    jamox.setState(Phase.LAUNCH);
    jamox.setState(Phase.POST_LAUNCH);

    // The window's ExitState is carried back to launch, which restarts only on RESTART.
    ExitState exitState = showUI(ui);

    jamox.setState(Phase.PRE_EXIT);
    jamox.setState(Phase.EXIT);
    // A platform failure on exit is only logged, so the remaining shutdown steps still run.
    try {
      // stops the services: the workspace is closed and its location kept
      getInjector().getInstance(Platform.class).exit();
    } catch(PlatformException e) {
      log.error(e.getMessage(), e);
    }
    jamox.setState(Phase.POST_EXIT);

    closeAllAwtFrames();

    // Releasing the lock here lets a restarted run in the same JVM take it again; otherwise
    // tryLock there would fail and the user would be asked once more.
    unlock();

    analyser.trace();
    
    return exitState;
  }

  private void loadPlugins(Jamox jamox)
  {
    final PluginManager pluginManager = new PluginManager(jamox);
    try {
      // Plugins are read from the jamox-plugins folder under the home directory that
      // initializeJamox injected into Resources; an IOException is shown, but startup goes on.
      pluginManager.loadPlugins(new File(jamox.getResources().getJamoxHome(), JAMOX_PLUGINS_DIRECTORY));
    } catch(IOException e) {
      showThrowable(e, Messages.getString("JamoxLauncher.2"));
    }
  }

  protected Splash createSplash()
  {
    Image image;
    try {
      // An unreadable logo leaves image null, and the splash is still built without it.
      image = ImageIO.read(JamoxLauncher.class.getResource("/org/obvotec/jamox/image/jamox_logo.gif")); //$NON-NLS-1$
    } catch(IOException e) {
      image = null;
    }

    final JfcSplash splash = new JfcSplash(image);
    splash.setLocationToCenter();
    return splash;
  }



  protected String getApplicationName(Jamox jamox)
  {
    return MessageFormat.format("Jamox v{0}", jamox.getVersion()); //$NON-NLS-1$
  }

  /**
   * Returns true only when an exclusive lock on the workspace's .lock file was obtained. tryLock
   * returns null when another process holds it; that channel is then closed and false is returned.
   * Any exception also yields false.
   */
  protected final boolean lock()
  {
    try {
      Resources resources = Jamox.getInstance().getResources();
      File lockFile = new File(resources.getWorkspace().getPath(), ".lock");
      lockFile.createNewFile();
      // The file is removed when the JVM exits; ownership is decided by the lock, not by whether
      // the file exists, so a leftover file does not block startup.
      lockFile.deleteOnExit();

      FileOutputStream fileOutputStream = new FileOutputStream(lockFile);
      FileChannel fc = fileOutputStream.getChannel();
      lock = fc.tryLock();
      if(lock == null) {
        fc.close();
      }

      if(lock != null) {
        return true;
      }
    } catch(Exception e) {
    }
    return false;
  }

  protected final void unlock()
  {
    // Does nothing when lock() failed; errors while releasing or closing are ignored.
    if(lock != null) {
      try {
        lock.release();
        lock.channel().close();
      } catch(IOException e) {
      }
    }
  }

  protected void closeAllAwtFrames()
  {
    // Disposes every frame the JVM knows of, so none carry over into a restarted run.
    Frame[] frames = Frame.getFrames();
    if(frames != null && frames.length > 0) {
      for(int i = 0; i < frames.length; i++) {
        frames[i].dispose();
      }
    }
  }

  protected ExitState showUI(JamoxUI ui)
  {
    Window window = ui.getWindow();
    return window.open();
  }

  protected void initializeMMEngine()
  {
    try {
      MMEngine.initialize();
    } catch(ScriptException e) {
      MsgUtil.showException(e);
    }
  }

  protected void initializeUI(JamoxUI ui, TaskMonitor taskMonitor)
  {
    // The assimilater is installed only after the UI has been initialized.
    ui.initialize(taskMonitor);

    // install the gap assimilater
    AbstractAction.setAssimilater(createGapAssimilater());
  }

  /**
   * Order matters here: the injector and platform come first, and the Jamox fields are injected
   * before the Workspace is requested because the workspace chooser uses the UI. Resources
   * receives its workspace and home only after that.
   */
  protected void initializeJamox(Jamox jamox)
  {
    // create injector
    Injector i = getInjector();

    // load jamox.properties
    RuntimeInitializer initializer = new RuntimeInitializer();
    initializer.initialize();

    Version version = initializer.getVersion();
    String license = initializer.getLicense();
    Date build = initializer.getBuild();

    // construct platform
    Platform platform = i.getInstance(Platform.class);
    try {
      platform.initialize();
    } catch(PlatformException e) {
      // A platform start failure is rethrown unchecked; launch shows it in an error dialog and
      // stops.
      throw new RuntimeException(e);
    }

    // inject actions
    AllAction.inject(i);

    ResourceFactory resourceFactory = i.getInstance(ResourceFactory.class);

    // initialize resources
    Resources resources = new Resources(resourceFactory);

    LibraryNodeImage.setResourceFactory(resourceFactory);


    // construct BlockCollection
    BlockCollection blockCollection = new BlockCollection();
    for(BlockType blockType : BlockType.values()) {
      blockCollection.registerEntry(blockType);
    }

    // construct BugClient
    BugClient bugClient = new BugClient();
    bugClient.setUrl("http://bugs.example/uploader/index.php"); //$NON-NLS-1$


    // create UI
    JamoxUI ui = createJamoxUI();

    // construct Jamox
    injectField(jamox, "version", version); //$NON-NLS-1$
    injectField(jamox, "license", license); //$NON-NLS-1$
    injectField(jamox, "build", build); //$NON-NLS-1$
    injectField(jamox, "environment", platform.getEnvironment()); //$NON-NLS-1$
    injectField(jamox, "properties", new Properties()); //$NON-NLS-1$
    injectField(jamox, "resources", resources); //$NON-NLS-1$
    injectField(jamox, "ui", ui); //$NON-NLS-1$
    injectField(jamox, "bugClient", bugClient); //$NON-NLS-1$
    injectField(jamox, "blockCollection", blockCollection); //$NON-NLS-1$

    // the workspace chooser uses the UI
    Workspace workspace = i.getInstance(Workspace.class);
    // Without a workspace the JVM ends immediately, before any plugin or lock step.
    if(workspace == null) {
      System.exit(0);
    }
    injectField(resources, "workspace", workspace); //$NON-NLS-1$
    injectField(resources, "jamoxHome", new File(platform.getEnvironment().getJamoxHome())); //$NON-NLS-1$

    registerBlocks();
  }

  protected abstract PlatformType getPlatform();

  protected final Injector getInjector()
  {
    // Created on first use; disposeAllApplicationState resets it to null so the next run builds a
    // fresh one.
    if(injector == null) {
      injector = createInjector();
    }
    return injector;
  }

  protected Injector createInjector()
  {
    return Guice.createInjector(new ApplicationModule());
  }

  /**
   * Sets a static field by passing null as the target; every reflective failure is rethrown as a
   * RuntimeException.
   */
  protected void injectField(Class<?> clazz, String name, Object o)
  {
    try {
      Field field = clazz.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, o);
    } catch(SecurityException e) {
      throw new RuntimeException(e);
    } catch(NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch(IllegalArgumentException e) {
      throw new RuntimeException(e);
    } catch(IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Looks the field up only on dst's runtime class, so a field declared in a superclass is not
   * found and ends in a RuntimeException; other reflective failures are wrapped the same way.
   */
  protected void injectField(Object dst, String name, Object o)
  {
    try {
      Field field = dst.getClass().getDeclaredField(name);
      field.setAccessible(true);
      field.set(dst, o);
    } catch(SecurityException e) {
      throw new RuntimeException(e);
    } catch(NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch(IllegalArgumentException e) {
      throw new RuntimeException(e);
    } catch(IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * ブロックの登録を行う。
   */
  protected void registerBlocks()
  {}

  protected abstract JamoxUI createJamoxUI();

  protected abstract GapAssimilater createGapAssimilater();
}
