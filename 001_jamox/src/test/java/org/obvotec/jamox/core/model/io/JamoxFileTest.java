/*
 * Builds a feedback diagram whose transfer function numerator is the expression k, saves it to a
 * temporary .jamox file and simulates it. It then reopens the file through OPEN_JAMOX and
 * compares: the data object must be new but bound to the same file, and end time, block and link
 * counts, the numerator expression and row 2 of y must all match the first run.
 */
package org.obvotec.jamox.core.model.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.obvotec.jamox.JamoxTestApp.feedback;
import static org.obvotec.jamox.JamoxTestApp.simulate;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * ブロック線図を.jamoxファイルに保存して開き直すと、同じ線図・同じシミュレーション結果になることを確かめます。
 */
public class JamoxFileTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  @Test(timeout = 60000)
  public void savedDiagramReopensAndSimulatesTheSame() throws Exception {
    final File file = new File(Files.createTempDirectory("jamox").toFile(), "feedback.jamox"); //$NON-NLS-1$ //$NON-NLS-2$
    final JamoxData saved = ui(() -> {
      // k is defined in the workspace because the diagram's numerator refers to it; it is set
      // again before reopening so both runs use the value 2.
      MMEngine.eval("k = 2;"); //$NON-NLS-1$
      feedback("sources_step", "sinks_variable", "k"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      JamoxData data = Jamox.getInstance().getUI().getActiveJamoxData();
      data.getSimulationParameter().setEndTime(4);
      data.setFile(file);
      AllAction.SAVE_FILE.run();
      return data;
    });
    // Saving to the file set on the data must clear the need-saving flag.
    assertFalse(saved.isNeedSaving());
    // Index 1 of getDoubleArray is the second row of y; the same row is compared after reopening
    // with tolerance 1e-12.
    final double[] before = ui(() -> ((DoubleMatrix) simulate("y")).getDoubleArray()[1]); //$NON-NLS-1$

    final JamoxData reopened = ui(() -> {
      MMEngine.eval("k = 2;"); //$NON-NLS-1$
      Operations.OPEN_JAMOX.exec(file);
      return Jamox.getInstance().getUI().getActiveJamoxData();
    });
    // assertNotSame shows the file really was read into a new JamoxData instead of the old one
    // being reused.
    assertNotSame(saved, reopened);
    assertEquals(file, reopened.getFile());
    assertEquals(4, reopened.getSimulationParameter().getEndTime(), 0);
    // Five blocks and five links are expected, as in the saved diagram; a different count would
    // mean elements were lost or duplicated on load.
    assertEquals(5, reopened.getSystem().getBlockFigureList().size());
    assertEquals(5, reopened.getSystem().getLinkFigureList().size());
    // Finds the transfer function block by type and checks that its numerator was stored as the
    // text k, not as its value 2.
    assertEquals("k", reopened.getSystem().getBlockFigureList().stream().map(f -> f.getRefBlock()) //$NON-NLS-1$
        .filter(b -> b.getBlockType().equals("continuous_transfer_function")).findAny().get() //$NON-NLS-1$
        .getParameterFromJavaName("numerator").getExpression()); //$NON-NLS-1$
    assertArrayEquals(before, ui(() -> ((DoubleMatrix) simulate("y")).getDoubleArray()[1]), 1e-12); //$NON-NLS-1$
  }
}
