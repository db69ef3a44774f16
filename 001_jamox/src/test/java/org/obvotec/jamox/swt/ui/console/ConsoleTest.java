package org.obvotec.jamox.swt.ui.console;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.swt.ui.ViewID;
import org.obvotec.jamox.swt.ui.console.session.SessionManager;
import org.obvotec.jamox.swt.ui.variable.VariableTable;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * MaTXコンソールに入力した式が評価されて結果が表示され、変数がワークスペースと変数表に現れることを確かめます。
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
    // 利用者と同じく、コンソールのセッションが入力を待つ (Consoleで待機する) ようになってから入力する
    while (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof SessionManager
        && ManagementFactory.getThreadMXBean().getThreadInfo(t.getId()).getLockInfo() != null
        && Console.class.getName().equals(ManagementFactory.getThreadMXBean().getThreadInfo(t.getId()).getLockInfo().getClassName()))) {
      Thread.sleep(50);
    }
    ui(() -> {
      viewer.getSourceViewer().getTextWidget().append("A = [1 2; 3 4]; B = A * A"); //$NON-NLS-1$
      viewer.getConsole().confirmCommand();
      return null;
    });
    while (ui(() -> !viewer.getSourceViewer().getTextWidget().getText().contains("22"))) { //$NON-NLS-1$
      Thread.sleep(50);
    }
    assertArrayEquals(new double[][] {{7, 10}, {15, 22}}, ((DoubleMatrix) MMEngine.get("B")).getDoubleArray()); //$NON-NLS-1$

    final VariableTable table = ui(() -> (VariableTable) Jamox.getInstance().getUI().getView(ViewID.VARIABLE_TABLE));
    ui(() -> {
      table.update();
      return null;
    });
    String[] names = ui(() -> Arrays.stream(table.getTable().getItems()).map(i -> i.getText(0)).toArray(String[]::new));
    assertTrue(Arrays.toString(names), Arrays.asList(names).containsAll(Arrays.asList("A", "B"))); //$NON-NLS-1$ //$NON-NLS-2$
  }
}
