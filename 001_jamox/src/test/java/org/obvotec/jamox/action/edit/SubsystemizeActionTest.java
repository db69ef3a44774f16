/*
 * Checks the subsystemize edit action and the system parameter lookup on the running test
 * application, which is launched once before the class and closed after it. Each test body runs on
 * the UI thread through ui(...). The first test builds a closed loop, records the sink variable y
 * from a simulation, replaces two selected blocks with a subsystem and simulates again. The second
 * test starts a new diagram and asks whether parameter names are defined.
 */
package org.obvotec.jamox.action.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.obvotec.jamox.JamoxTestApp.feedback;
import static org.obvotec.jamox.JamoxTestApp.simulate;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.parameter.ParameterManager;
import org.obvotec.jamox.core.model.block.subsystems.BLSubSystem;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 選択したブロックをサブシステムにまとめる操作を確かめます。
 */
public class SubsystemizeActionTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  /**
   * 閉ループの Σ と k/s をまとめると、2入力1出力のサブシステムが元のリンクを引き継ぎ、応答は変わりません。
   */
  @Test(timeout = 60000)
  public void selectedBlocksBecomeASubsystemWithTheSameResponse() throws Exception {
    ui(() -> {
      // k is put in the workspace before the loop is built, because "k" is passed as a block
      // parameter.
      MMEngine.eval("k = 2;"); //$NON-NLS-1$
      final BlockModel[] b = feedback("sources_step", "sinks_variable", "k"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      final DoubleMatrix before = (DoubleMatrix) simulate("y"); //$NON-NLS-1$
      // Only b[1] and b[2] are selected, so only these two go into the subsystem, while b[0] and
      // b[3] stay outside and carry the links checked below.
      b[1].getFigure().setSelected(true);
      b[2].getFigure().setSelected(true);
      AllAction.SUBSYSTEMIZE.run();

      // The new subsystem is reached by following the first output link of b[0], since the
      // selected blocks no longer sit on the diagram.
      final BlockModel sub = b[0].getOutputPortManager().getPort(0).getLink().getToBlock();
      assertTrue(sub instanceof BLSubSystem);
      assertEquals(2, sub.getInputPortManager().getPorts().length);
      assertEquals(1, sub.getOutputPortManager().getPorts().length);
      // b[3] feeding input port 1 and the subsystem feeding b[3] show that the feedback loop still
      // closes through the new block.
      assertSame(b[3], sub.getInputPortManager().getPort(1).getLink().getFromBlock());
      assertSame(sub, b[3].getInputPortManager().getPort(0).getLink().getFromBlock());
      assertEquals(5, ((BLSubSystem) sub).getSubSystem().getBlockFigureList().size());

      final DoubleMatrix after = (DoubleMatrix) simulate("y"); //$NON-NLS-1$
      assertEquals(before.getColumnSize(), after.getColumnSize());
      // Columns are indexed from 1, and only row 2 is compared, each value within 1e-9, so the
      // subsystem must not change the response at any step.
      for (int j = 1; j <= after.getColumnSize(); j++) {
        assertEquals(before.getDoubleElement(2, j), after.getDoubleElement(2, j), 1e-9);
      }
      return null;
    });
  }

  /**
   * サブシステムより後に置いたブロックのパラメータもシステムパラメータとして見つかり、どのブロックにもない名前は見つかりません。
   */
  @Test(timeout = 60000)
  public void systemParameterIsFoundInABlockPlacedAfterASubsystem() throws Exception {
    ui(() -> {
      AllAction.NEW_FILE.run();
      JamoxTestApp.addBlock("subsystems_mio_sub_system"); //$NON-NLS-1$
      final BlockModel k = JamoxTestApp.addBlock("math_constant_scalar"); //$NON-NLS-1$
      // The parameter name is the block's name followed by ".value", and the constant block is
      // added after the subsystem, so the lookup must reach blocks placed past it.
      assertTrue(ParameterManager.isSystemParameterDefined(Collections.singleton(k.getName() + ".value"))); //$NON-NLS-1$
      assertFalse(ParameterManager.isSystemParameterDefined(Collections.singleton("Missing.value"))); //$NON-NLS-1$
      return null;
    });
  }
}
