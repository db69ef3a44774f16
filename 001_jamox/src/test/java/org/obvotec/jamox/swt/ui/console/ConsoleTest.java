/*
 * Drives the console view the way a user would and checks what the evaluated commands leave in the
 * workspace and in the variable table. The application is launched once for the class. Every test
 * fetches the console viewer on the UI thread and sends lines through type. That helper waits
 * until the console session waits for input, then appends the line, confirms it and polls until
 * the next prompt appears. Results are read back through MMEngine, so each check compares what the
 * console did with the workspace state, not only with the displayed text.
 */
package org.obvotec.jamox.swt.ui.console;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.obvotec.jamox.JamoxTestApp.feedback;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.management.ManagementFactory;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.recorder.EventRecorder;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.swt.ui.ViewID;
import org.obvotec.jamox.swt.ui.canvas.SwtBlockDiagramCanvas;
import org.obvotec.jamox.swt.ui.console.session.SessionManager;
import org.obvotec.jamox.swt.ui.variable.VariableTable;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * MaTXコンソールに入力した式が評価されて結果が表示され、変数がワークスペースと変数表に現れることを、
 * シミュレーションの実行後も含めて確かめます。
 */
public class ConsoleTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  @Test(timeout = 60000)
  public void typedCommandIsEvaluatedIntoTheWorkspace() throws Exception {
    final ConsoleViewer viewer = ui(() -> (ConsoleViewer) Jamox.getInstance().getUI().getView(ViewID.CONSOLE));
    // A * A is [7 10; 15 22], so the printed value of B must contain 22.
    assertTrue(type(viewer, "A = [1 2; 3 4]; B = A * A").contains("22")); //$NON-NLS-1$ //$NON-NLS-2$
    assertArrayEquals(new double[][] {{7, 10}, {15, 22}}, ((DoubleMatrix) MMEngine.get("B")).getDoubleArray()); //$NON-NLS-1$

    final VariableTable table = ui(() -> (VariableTable) Jamox.getInstance().getUI().getView(ViewID.VARIABLE_TABLE));
    ui(() -> {
      // The table is refreshed explicitly before its rows are read, so that A and B show up.
      table.update();
      return null;
    });
    // Column 0 of each row holds the variable name.
    String[] names = ui(() -> Arrays.stream(table.getTable().getItems()).map(i -> i.getText(0)).toArray(String[]::new));
    assertTrue(Arrays.toString(names), Arrays.asList(names).containsAll(Arrays.asList("A", "B"))); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * メニューと同じ動作でシミュレーションを実行した後も、コンソールはシンクの変数を読む入力に答えます。
   */
  @Test(timeout = 60000)
  public void typedCommandAfterARunReadsTheSinkVariable() throws Exception {
    final ConsoleViewer viewer = ui(() -> (ConsoleViewer) Jamox.getInstance().getUI().getView(ViewID.CONSOLE));
    // The gain variable k must exist before the loop is built with "k" as its parameter.
    type(viewer, "k = 2;"); //$NON-NLS-1$
    ui(() -> {
      feedback("sources_step", "sinks_variable", "k"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      // Runs the simulation through the same action as the menu, which leaves the sink output in
      // the workspace as y.
      AllAction.RUN_SIMULATION.run();
      return null;
    });
    // Reads column 31 of rows 1 and 2, with 1-based indices, so y must have at least 31 columns
    // for this line to succeed.
    type(viewer, "r = [y(1,31), y(2,31)]"); //$NON-NLS-1$
    final DoubleMatrix y = (DoubleMatrix) MMEngine.get("y"); //$NON-NLS-1$
    // The expected row is taken from the workspace y itself, so the check does not depend on the
    // simulated values.
    assertArrayEquals(new double[][] {{y.getDoubleElement(1, 31), y.getDoubleElement(2, 31)}},
        ((DoubleMatrix) MMEngine.get("r")).getDoubleArray()); //$NON-NLS-1$
  }

  /**
   * play コマンドは記録したマクロのファイルを再生し、マクロでないオブジェクトのファイルは読み込む前に拒みます。
   */
  @Test(timeout = 60000)
  public void playReadsOnlyMacroFiles() throws Exception {
    final ConsoleViewer viewer = ui(() -> (ConsoleViewer) Jamox.getInstance().getUI().getView(ViewID.CONSOLE));
    final File macro = File.createTempFile("macro", ".ser"); //$NON-NLS-1$ //$NON-NLS-2$
    final File other = File.createTempFile("other", ".ser"); //$NON-NLS-1$ //$NON-NLS-2$
    ui(() -> {
      AllAction.NEW_FILE.run();
      // The recorder watches the active canvas, and the synthetic MouseMove is sent between start
      // and stop so that it falls inside the recording.
      final EventRecorder recorder = new EventRecorder();
      recorder.record(Jamox.getInstance().getUI().getActiveBlockDiagramCanvas());
      recorder.start();
      ((SwtBlockDiagramCanvas) Jamox.getInstance().getUI().getActiveBlockDiagramCanvas()).getCanvas().notifyListeners(SWT.MouseMove, new Event());
      recorder.stop();
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(macro))) {
        out.writeObject(recorder.getRecordedMacro());
      }
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(other))) {
        // An empty HashMap is written as a serialized object that is not a macro.
        out.writeObject(new java.util.HashMap<String, String>());
      }
      return null;
    });
    // play asks for a file path, which the next type call supplies.
    type(viewer, "play"); //$NON-NLS-1$
    assertTrue(type(viewer, macro.getPath()).contains("Show mouse pointer?")); //$NON-NLS-1$
    // Answering n to the pointer question lets the macro play with no exception appearing in the
    // output.
    assertFalse(type(viewer, "n").contains("Exception")); //$NON-NLS-1$ //$NON-NLS-2$
    type(viewer, "play"); //$NON-NLS-1$
    final String refused = type(viewer, other.getPath());
    // The refusal must show up as InvalidClassException, which Java deserialization raises when a
    // filter rejects a class, so the map is never built.
    assertTrue(refused, refused.contains("InvalidClassException")); //$NON-NLS-1$
  }

  /**
   * 利用者と同じく、コンソールのセッションが入力を待つ (Consoleで待機する) ようになってから1行入力し、次のプロンプトを待ちます。
   * @return 入力した行から次のプロンプトまでの表示
   */
  private static String type(ConsoleViewer viewer, String line) throws Exception {
    // Polls every 50 ms until some SessionManager thread is blocked or waiting on a Console
    // object, which is the state a user would see before typing.
    while (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof SessionManager
        && ManagementFactory.getThreadMXBean().getThreadInfo(t.getId()).getLockInfo() != null
        && Console.class.getName().equals(ManagementFactory.getThreadMXBean().getThreadInfo(t.getId()).getLockInfo().getClassName()))) {
      Thread.sleep(50);
    }
    // The character count before appending marks where this command's echo and output begin, and
    // it is returned for the polling loop below.
    final int start = ui(() -> {
      final int length = viewer.getSourceViewer().getTextWidget().getCharCount();
      viewer.getSourceViewer().getTextWidget().append(line);
      viewer.getConsole().confirmCommand();
      return length;
    });
    String shown;
    // Output is complete once the text from start ends with the > prompt, and the test timeout
    // bounds this wait if no prompt ever appears.
    while (!(shown = ui(() -> viewer.getSourceViewer().getTextWidget().getText().substring(start))).endsWith(">")) { //$NON-NLS-1$
      Thread.sleep(50);
    }
    return shown;
  }
}
