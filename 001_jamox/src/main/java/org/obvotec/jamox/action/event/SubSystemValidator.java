/*
 * Checks that a subsystem block's figure has as many input and output ports as its inner system
 * has Input and Output blocks. It runs on ADD, REMOVE and EDIT events when the subsystem check is
 * enabled in preferences. Each mismatch puts an ERROR status on both the block and the inner
 * SystemData, and a match removes it from both. Inputs and outputs are compared and reported
 * independently.
 */
package org.obvotec.jamox.action.event;

import java.util.EnumSet;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.sinks.BLOutput;
import org.obvotec.jamox.core.model.block.sources.BLInput;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * SubSystemに関するValidatorです。 以下の条件をチェックします。<br>
 * ・SubSystemブロックの入出力ポートの数がSubSystem内 に存在するInput/Outputポートの数と一致すること。
 */
public class SubSystemValidator implements IValidator {

  private BlockModel subSystemBlock;

  /**
   * コンストラクタ
   * 
   * @param subSystemBlock
   */
  public SubSystemValidator(BlockModel subSystemBlock) {
    this.subSystemBlock = subSystemBlock;
  }

  /**
   * @see org.obvotec.jamox.action.event.BlockDiagramEventListener#getType()
   */
  public EnumSet<EventType> getType() {
    return EnumSet.of(EventType.ADD, EventType.REMOVE, EventType.EDIT);
  }

  /**
   * @see org.obvotec.jamox.action.event.BlockDiagramEventListener#update(org.obvotec.jamox.action.event.IEvent)
   */
  public void update(IEvent e) {
    if (!JamoxPreferences.getDoCheckSubSystem()) {
      return;
    }

    // Blocks that are not subsystems, or that have no inner system, are skipped and their statuses
    // are left unchanged.
    if (!(subSystemBlock instanceof ISubSystemBlock)) {
      return;
    }
    SystemData childSystem = ((ISubSystemBlock) subSystemBlock).getSubSystem();
    if (childSystem == null) {
      return;
    }
    // Port counts come from the figure rather than the block model, so the figure must exist when
    // this runs.
    BlockFigure figure = subSystemBlock.getFigure();

    // Inputのチェック
    int parentInputSize = figure.getInputPortFigureList().size();
    int subInputSize = 0;
    for (BlockFigure subsystemFigure : childSystem.getBlockFigureList()) {
      if (subsystemFigure.getRefBlock() instanceof BLInput) {
        subInputSize++;
      }
    }
    Status inputStatus = Status.create(subSystemBlock, Status.Level.ERROR, Messages.getString("SubSystemValidator.0")); //$NON-NLS-1$
    // For example, a block drawn with 2 input ports whose inner system holds 3 Input blocks
    // receives the input error.
    if (parentInputSize != subInputSize) {
      if (!subSystemBlock.containStatus(inputStatus)) {
        subSystemBlock.addStatus(inputStatus);
      }
      // The same status object, created with the block as its owner, is also added to the child
      // system.
      if (!childSystem.containStatus(inputStatus)) {
        childSystem.addStatus(inputStatus);
      }
    } else {
      // Both owners are cleared, so a corrected count leaves no stale error inside the subsystem.
      if (subSystemBlock.containStatus(inputStatus)) {
        subSystemBlock.removeStatus(inputStatus);
      }
      if (childSystem.containStatus(inputStatus)) {
        childSystem.removeStatus(inputStatus);
      }
    }

    // Outputのチェック
    int parentOutputSize = figure.getOutputPortFigureList().size();
    int subOutputSize = 0;
    for (BlockFigure subsystemFigure : childSystem.getBlockFigureList()) {
      if (subsystemFigure.getRefBlock() instanceof BLOutput) {
        subOutputSize++;
      }
    }
    Status outputStatus = Status.create(subSystemBlock, Status.Level.ERROR, Messages.getString("SubSystemValidator.1")); //$NON-NLS-1$
    // Compared independently of the input result, so a block can carry either error, both, or
    // neither.
    if (parentOutputSize != subOutputSize) {
      if (!subSystemBlock.containStatus(outputStatus)) {
        subSystemBlock.addStatus(outputStatus);
      }
      if (!childSystem.containStatus(outputStatus)) {
        childSystem.addStatus(outputStatus);
      }
    } else {
      if (subSystemBlock.containStatus(outputStatus)) {
        subSystemBlock.removeStatus(outputStatus);
      }
      if (childSystem.containStatus(outputStatus)) {
        childSystem.removeStatus(outputStatus);
      }
    }
  }
}
