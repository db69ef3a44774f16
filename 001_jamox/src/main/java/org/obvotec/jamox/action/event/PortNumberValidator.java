/*
 * Flags duplicate port numbers among the system's Input and Output blocks on ADD, REMOVE and EDIT
 * events, when the duplicate-port check is enabled in preferences. Each check collects its block
 * type from the system's figure list. For every block, it counts how many blocks share its number,
 * adds an ERROR status when the count reaches two and removes the status otherwise. Inputs and
 * outputs are checked separately, so an Input and an Output with the same number do not conflict.
 */
package org.obvotec.jamox.action.event;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.sinks.BLOutput;
import org.obvotec.jamox.core.model.block.sources.BLInput;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Systemのポート番号に関するValidatorです。 以下の条件をチェックします。<br>
 * ・Systemのポート番号が重複していないこと。 <br>
 */
public class PortNumberValidator implements IValidator {
  private SystemData blockSystem;

  /**
   * コンストラクタ
   * 
   * @param blockSystem
   */
  public PortNumberValidator(SystemData blockSystem) {
    this.blockSystem = blockSystem;
  }

  /*
   * (非 Javadoc)
   * 
   * @see org.obvotec.jamox.action.event.BlockDiagramEventListener#getType()
   */
  public EnumSet<EventType> getType() {
    return EnumSet.of(EventType.ADD, EventType.REMOVE, EventType.EDIT);
  }

  /*
   * (非 Javadoc)
   * 
   * @see org.obvotec.jamox.action.event.BlockDiagramEventListener#update(org.obvotec.jamox.action.event.IEvent)
   */
  public void update(IEvent e) {
    if (!JamoxPreferences.getDoCheckNotDuplicatePortNumber()) {
      return;
    }
    checkNotDuplicatedInputPortNumber();
    checkNotDuplicatedOutputPortNumber();
  }

  /**
   * Systemの入力ポートのポート番号が重複していないかチェックするメソッドです。
   */
  public void checkNotDuplicatedInputPortNumber() {
    // Blocks are found through the figures of this system, so only blocks referenced by one of its
    // figures take part.
    List<BLInput> inputPortList = new ArrayList<BLInput>();
    for (BlockFigure figure : blockSystem.getBlockFigureList()) {
      if (figure.getRefBlock() instanceof BLInput) {
        BLInput soBlock = (BLInput) figure.getRefBlock();
        inputPortList.add(soBlock);
      }
    }
    // Every block is compared with every other, so the work grows with the square of the number of
    // Input blocks.
    for (BLInput block1 : inputPortList) {
      // The inner loop also meets block1 itself, so the count is at least 1 and reaching 2 means
      // another block shares the number. For example, inputs numbered 1, 1, 2 give counts 2, 2, 1,
      // and only the first two are flagged.
      int i = 0;
      for (BLInput block2 : inputPortList) {
        if (block1.getInputPortNumber() == (block2.getInputPortNumber())) {
          i++;
        }
      }
      Status inputStatus = Status.create(block1, Status.Level.ERROR, Messages.getString("PortNumberValidator.0")); //$NON-NLS-1$
      if (i >= 2) {
        if (!block1.containStatus(inputStatus)) {
          block1.addStatus(inputStatus);
        }
      } else {
        // The else branch removes the error from a block whose former duplicate was renumbered or
        // deleted.
        if (block1.containStatus(inputStatus)) {
          block1.removeStatus(inputStatus);
        }
      }
    }
  }

  /**
   * Systemの出力ポートの番号が重複していないかをチェックするメソッドです。
   */
  public void checkNotDuplicatedOutputPortNumber() {
    // Mirrors the input check, using output port numbers and a separate message, so the two errors
    // are tracked independently.
    List<BLOutput> outputPortList = new ArrayList<BLOutput>();
    for (BlockFigure figure : blockSystem.getBlockFigureList()) {
      if (figure.getRefBlock() instanceof BLOutput) {
        BLOutput soBlock = (BLOutput) figure.getRefBlock();
        outputPortList.add(soBlock);
      }
    }
    for (BLOutput block1 : outputPortList) {
      int i = 0;
      for (BLOutput block2 : outputPortList) {
        if (block1.getOutputPortNumber() == (block2.getOutputPortNumber())) {
          i++;
        }
      }
      Status outputStatus = Status.create(block1, Status.Level.ERROR, Messages.getString("PortNumberValidator.1")); //$NON-NLS-1$
      if (i >= 2) {
        if (!block1.containStatus(outputStatus)) {
          block1.addStatus(outputStatus);
        }
      } else {
        if (block1.containStatus(outputStatus)) {
          block1.removeStatus(outputStatus);
        }
      }
    }
  }
}
