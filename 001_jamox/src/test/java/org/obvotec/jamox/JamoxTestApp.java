/*
 * Starts one real classic JAMOX application in a background thread against a fresh temporary home
 * and runs test code on its SWT UI thread. launch returns at once while that thread is alive;
 * otherwise it blocks until the display exists and the application reports POST_LAUNCH. ui,
 * addBlock, feedback and simulate depend on that state, so launch must come first. Messages the
 * application would show in dialogs are collected in a shared error list instead, and ui drains
 * that list after each task and rethrows the error as an AssertionError.
 */
package org.obvotec.jamox;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.swt.widgets.Display;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.action.simulation.SimulationRunHelper;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.runtime.JamoxClassicLauncher;
import org.obvotec.jamox.classic.ui.SwtMessenger;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.block.Block;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.platform.Phase;

/**
 * テスト用に本物のJAMOX(クラシック版)を一度だけ起動し、そのUIスレッドで操作を実行します。
 * <p>エラーダイアログの代わりに例外を記録し、{@link #ui(Callable)}がそれを投げ直します。
 */
public final class JamoxTestApp {
  /**
   * The launcher thread. While it is alive, launch does nothing.
   */
  private static Thread thread;
  private static Display display;
  /**
   * Filled by the replaced messenger's callbacks and emptied by ui after every task.
   */
  private static final List<Throwable> ERRORS = new ArrayList<>();

  private JamoxTestApp() {
  }

  /** 起動していなければJAMOXを起動し、起動の完了まで待ちます。 */
  public static synchronized void launch() throws Exception {
    if (thread != null && thread.isAlive()) {
      return;
    }
    // Each launch gets a new temporary home whose preferences file points the workspace at a
    // subfolder. Backslashes are written as slashes because a backslash is an escape character in
    // a properties file.
    final File home = Files.createTempDirectory("jamox-home").toFile();
    new File(home, ".prefs").mkdirs();
    Files.write(new File(home, ".prefs/org.obvotec.jamox.app.properties").toPath(),
        ("workspace.location=" + new File(home, "workspace").getAbsolutePath().replace('\\', '/')).getBytes("UTF-8"));
    // Both properties point the application at the temporary home, and they are set before the
    // launcher thread starts.
    System.setProperty("JAMOX_HOME", home.getPath());
    System.setProperty("JAMOX_USER_HOME", home.getPath());
    thread = new Thread(() -> new JamoxClassicLauncher().launch(), "jamox"); //$NON-NLS-1$
    thread.start();
    // Polls every 100 ms until the launcher thread owns a display and the application is in
    // POST_LAUNCH. The display found here is kept for every later syncExec and asyncExec.
    while ((display = Display.findDisplay(thread)) == null || Jamox.getInstance().getState() != Phase.POST_LAUNCH) {
      Thread.sleep(100);
    }
    // Replaces the UI's messenger with one that records exceptions and errors in ERRORS, drops
    // info messages and answers yes/no/cancel prompts without opening a dialog.
    Jamox.injectField(Jamox.getInstance().getUI(), "messenger", new SwtMessenger() {
      @Override
      public void showException(String message, Throwable e) {
        ERRORS.add(e);
      }

      @Override
      public void showError(String message, String errorDetail) {
        ERRORS.add(new AssertionError(message + ": " + errorDetail)); //$NON-NLS-1$
      }

      @Override
      public void showInfo(String message) {
        // 表示しない
      }

      @Override
      public int showYesNoCancel(String message) {
        return 2; // 保存しない
      }
    });
  }

  /** 保存せずにJAMOXを終了します。 */
  public static synchronized void exit() throws Exception {
    // Exit is queued on the UI thread, and the caller waits at most 60 seconds for the launcher
    // thread to end.
    display.asyncExec(AllAction.EXIT::run);
    thread.join(60000);
  }

  /**
   * UIスレッドで処理を実行し、その間に報告されたエラーがあれば投げ直します。
   * @param task 処理
   * @return 処理の結果
   */
  public static <T> T ui(Callable<T> task) throws Exception {
    // Slot 0 holds the task's result and slot 1 holds anything it threw, because the Runnable
    // given to syncExec can neither return a value nor throw a checked exception.
    final Object[] result = new Object[2];
    display.syncExec(() -> {
      try {
        result[0] = task.call();
      } catch (Throwable e) {
        result[1] = e;
      }
    });
    // A throw from the task takes precedence, and otherwise the first reported error is used. The
    // list is cleared either way so the next call starts empty. The failure becomes the cause of
    // an AssertionError.
    if (result[1] == null && !ERRORS.isEmpty()) {
      result[1] = ERRORS.remove(0);
    }
    ERRORS.clear();
    if (result[1] != null) {
      throw new AssertionError(result[1]);
    }
    @SuppressWarnings("unchecked")
    T t = (T) result[0];
    return t;
  }

  /**
   * ライブラリからドロップしたときと同じくブロックを作って、アクティブなブロック線図に追加します。
   * @param entryId ブロックの種別
   * @param parameters JavaName と式の組を並べたもの(パラメータ設定ダイアログの適用と同じく反映します)
   * @return 追加したブロック
   */
  public static BlockModel addBlock(String entryId, String... parameters) throws Exception {
    // Parameters come in name/expression pairs, so the array length must be even; with an odd
    // length, reading parameters[i + 1] throws. Each expression is set and updated, and apply runs
    // once after all pairs, but only if any pairs were given.
    final Block created = Jamox.getInstance().getBlockCollection().getEntry(entryId).createBlock();
    final BlockModel block = created.getModel();
    for (int i = 0; i < parameters.length; i += 2) {
      final Parameter<?> parameter = block.getParameterFromJavaName(parameters[i]);
      parameter.setExpression(parameters[i + 1]);
      parameter.update();
    }
    if (parameters.length > 0) {
      block.apply();
    }
    // The ADD_BLOCK operation places the new block's figure in the active diagram.
    Operations.ADD_BLOCK.exec(created.getFigure());
    return block;
  }

  /**
   * 出力ポートと入力ポートをリンクで結びます。
   * @param from 始端のブロック
   * @param out 始端の出力ポート番号
   * @param to 終端のブロック
   * @param in 終端の入力ポート番号
   */
  public static void link(BlockModel from, int out, BlockModel to, int in) {
    // Port numbers start at 0. feedback, for example, uses output 1 of the branch point as its
    // second output.
    Operations.ADD_LINK.exec(from.getOutputPortManager().getPort(out), to.getInputPortManager().getPort(in));
  }

  /**
   * 新しいブロック線図に、source → Σ(+-) → k/s → 分岐 → sink と分岐 → Σ の閉ループ k/(s+k) を作ります。
   * @param source 入力ブロックの種別
   * @param sink 出力ブロックの種別
   * @param k ゲインを表すMaTXの式
   * @return 作ったブロック線図の {source, sum, k/s, branch, sink}
   */
  public static BlockModel[] feedback(String source, String sink, String k) throws Exception {
    // Blocks are added to whichever diagram is active, so a new file is opened first.
    AllAction.NEW_FILE.run();
    // The transfer function is k/s. With k = 2, the closed loop is 2/(s+2).
    final BlockModel[] b = {addBlock(source), addBlock("math_sum"), //$NON-NLS-1$
        addBlock("continuous_transfer_function", "numerator", k, "denominator", "s"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        addBlock("math_branch_point"), addBlock(sink)}; //$NON-NLS-1$
    // Chains source, sum, k/s, branch point and sink on their first ports, then feeds the branch
    // point's second output into the sum's second input to close the loop.
    link(b[0], 0, b[1], 0);
    link(b[1], 0, b[2], 0);
    link(b[2], 0, b[3], 0);
    link(b[3], 0, b[4], 0);
    link(b[3], 1, b[1], 1);
    return b;
  }

  /**
   * アクティブなブロック線図をシミュレーションし、シンクが残したワークスペースの変数を返します。
   * @param variable 変数名
   * @return 変数の値
   */
  public static Object simulate(String variable) throws Exception {
    // Prepares a run from the active diagram's data, runs it, and reads the named variable from
    // the MaTX workspace, where the sink leaves its result.
    final SimulationRunHelper helper = new SimulationRunHelper();
    helper.prepareSimulation(Jamox.getInstance().getUI().getActiveJamoxData());
    helper.simulationRun();
    return MMEngine.get(variable);
  }
}
