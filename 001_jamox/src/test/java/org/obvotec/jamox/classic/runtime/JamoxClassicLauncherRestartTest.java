/*
 * Starts the classic launcher in its own thread against a temporary home and drives the
 * switch-workspace action with its chooser and messenger replaced. Declining leaves the running
 * instance alone. Accepting brings up a new Jamox instance on the second workspace inside the same
 * launcher thread. Exiting that instance must let the thread end with the state at POST_EXIT.
 * waitForLaunch recognizes each launch by polling for a display, a changed instance and the
 * POST_LAUNCH phase.
 */
package org.obvotec.jamox.classic.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.classic.ui.SwtMessenger;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.platform.Phase;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.jamox.ui.WorkspaceChooser;

/**
 * ワークスペースを切り替えるとJAMOXが同じプロセスの中で新しいワークスペースで起動し直すことを確認するテスト。
 */
public class JamoxClassicLauncherRestartTest {

  /**
   * ワークスペースの切り替えを断ると何も起きず、同意すると新しいワークスペースでメインウィンドウが開き直し、終了すると起動処理が戻ること。
   */
  @Test(timeout = 120000)
  public void switchWorkspaceRestartsOnNewWorkspace() throws Exception {
    // The preferences file points at workspace, while workspace2 is created as the target of the
    // switch.
    final File home = Files.createTempDirectory("jamox-home").toFile();
    final File workspace = new File(home, "workspace2");
    workspace.mkdirs();
    new File(home, ".prefs").mkdirs();
    Files.write(new File(home, ".prefs/org.obvotec.jamox.app.properties").toPath(),
        ("workspace.location=" + new File(home, "workspace").getAbsolutePath().replace('\\', '/')).getBytes("UTF-8"));
    System.setProperty("JAMOX_HOME", home.getPath());
    System.setProperty("JAMOX_USER_HOME", home.getPath());

    final Thread launcher = new Thread(() -> new JamoxClassicLauncher().launch(), "jamox");
    launcher.start();
    final Jamox first = waitForLaunch(launcher, null);

    // The chooser always returns workspace2. The messenger answers showYesNo from answer[0], so
    // the runs below see 2 and then 1.
    Jamox.injectField(AllAction.SWITCH_WORKSPACE, "workspaceChooser", (WorkspaceChooser) current -> workspace.getPath());
    final int[] answer = {2}; // no
    Jamox.injectField(AllAction.SWITCH_WORKSPACE, "messenger", new SwtMessenger() {
      @Override
      public int showYesNo(String message) {
        return answer[0];
      }
    });
    // syncExec makes the declined switch finish before restartNeeded is checked.
    Display.findDisplay(launcher).syncExec(AllAction.SWITCH_WORKSPACE::run);
    assertFalse(first.getProperties().getBoolean("restartNeeded", false));
    answer[0] = 1; // yes
    // asyncExec keeps the test thread free during the restart. waitForLaunch is given first, so it
    // waits for a different instance.
    Display.findDisplay(launcher).asyncExec(AllAction.SWITCH_WORKSPACE::run);
    waitForLaunch(launcher, first);

    final boolean[] visible = new boolean[1];
    // Shell visibility is read on the UI thread, as SWT requires, and passed out through a
    // one-element array.
    Display.findDisplay(launcher).syncExec(() -> visible[0] = ((SwtJamoxUI) Jamox.getInstance().getUI()).getShell().isVisible());
    assertTrue(visible[0]);
    // Both paths are made absolute before comparing, so relative and absolute forms of the same
    // folder match.
    assertEquals(workspace.getAbsolutePath(), new File(Jamox.getInstance().getResources().getWorkspace().getPath()).getAbsolutePath());

    Display.findDisplay(launcher).asyncExec(AllAction.EXIT::run);
    // Up to 60 seconds is allowed for the launcher to return after the exit.
    launcher.join(60000);

    assertFalse(launcher.isAlive());
    assertEquals(Phase.POST_EXIT, Jamox.getInstance().getState());
  }

  /**
   * Polls every 200 ms. With previous null, any instance counts; otherwise the loop also waits
   * until Jamox.getInstance() is no longer that same object and has reached POST_LAUNCH.
   */
  private static Jamox waitForLaunch(Thread launcher, Jamox previous) throws InterruptedException {
    while (Display.findDisplay(launcher) == null || Jamox.getInstance() == previous
        || Jamox.getInstance().getState() != Phase.POST_LAUNCH) {
      Thread.sleep(200);
    }
    return Jamox.getInstance();
  }
}
