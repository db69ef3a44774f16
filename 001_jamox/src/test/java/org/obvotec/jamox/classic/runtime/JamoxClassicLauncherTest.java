/*
 * Starts the classic launcher on its own thread, using a temporary home directory whose app
 * preferences point the workspace inside it. It waits until that thread owns an SWT display and
 * the application reaches POST_LAUNCH, then reads the main window on the UI thread. It then
 * triggers the exit action and checks three things: the launch thread ends, the state is
 * POST_EXIT, and the main form's preferences file was written into the workspace.
 */
package org.obvotec.jamox.classic.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.platform.Phase;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * JAMOXの起動経路でメインウィンドウが空のブロック図とともに開き、終了メニューで閉じることを確認するテスト。
 */
public class JamoxClassicLauncherTest {

  /**
   * 起動するとメインウィンドウに空のブロック図が開かれ、終了するとワークスペースの設定が保存されて起動処理が戻ること。
   */
  @Test(timeout = 120000)
  public void launchOpensMainWindowWithEmptyDiagramAndExitCloses() throws Exception {
    final File home = Files.createTempDirectory("jamox-home").toFile();
    final File workspace = new File(home, "workspace");
    new File(home, ".prefs").mkdirs();
    // Backslashes are turned into forward slashes because a backslash starts an escape sequence in
    // the properties format, so a Windows path would otherwise lose its separators.
    Files.write(new File(home, ".prefs/org.obvotec.jamox.app.properties").toPath(),
        ("workspace.location=" + workspace.getAbsolutePath().replace('\\', '/')).getBytes("UTF-8"));
    // Both properties are set before the launcher thread starts and point at the directory the
    // test just created.
    System.setProperty("JAMOX_HOME", home.getPath());
    System.setProperty("JAMOX_USER_HOME", home.getPath());

    final Thread launcher = new Thread(() -> new JamoxClassicLauncher().launch(), "jamox");
    launcher.start();

    Display display = null;
    // Polls every 200 ms: findDisplay stays null until the launcher thread has made its display,
    // and the window is only inspected once the state is POST_LAUNCH; the 120 s test timeout
    // bounds the wait.
    while (display == null || Jamox.getInstance().getState() != Phase.POST_LAUNCH) {
      Thread.sleep(200);
      display = Display.findDisplay(launcher);
    }
    final AtomicReference<JamoxData> data = new AtomicReference<>();
    final boolean[] visible = new boolean[1];
    // Widgets are read on the display's thread through syncExec, and the results come back through
    // the one-element array and the AtomicReference.
    display.syncExec(() -> {
      visible[0] = ((SwtJamoxUI) Jamox.getInstance().getUI()).getShell().isVisible();
      data.set(Jamox.getInstance().getUI().getActiveJamoxData());
    });
    assertTrue(visible[0]);
    assertEquals(0, data.get().getSystem().getBlockFigureList().size());
    assertFalse(data.get().isNeedSaving());

    // asyncExec queues the exit without making this thread wait on it; join then waits at most 60
    // s, and the isAlive check fails if the launch thread is still running.
    display.asyncExec(AllAction.EXIT::run);
    launcher.join(60000);

    assertFalse(launcher.isAlive());
    assertEquals(Phase.POST_EXIT, Jamox.getInstance().getState());
    assertTrue(new File(workspace, ".prefs/org.obvotec.jamox.swt.ui.MainForm.properties").exists());
  }
}
