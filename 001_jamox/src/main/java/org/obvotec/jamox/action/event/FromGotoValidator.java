/*
 * Keeps error statuses on GoTo and From blocks in step with their labels whenever blocks are
 * added, removed or edited, provided the GoTo/From check is enabled in preferences. Each GoTo
 * block can receive two statuses: one when its label is used by two or more GoTo blocks, and
 * another when no From block has that label. Each From block receives a status when no GoTo block
 * has its label. Every status is added or removed on each run, so correcting the diagram clears
 * the errors at the next event.
 */
package org.obvotec.jamox.action.event;

import java.util.EnumSet;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.routing.BLFrom;
import org.obvotec.jamox.core.model.block.routing.BLGoTo;
import org.obvotec.jamox.core.model.parameter.ParameterKey;

/**
 * Form GoToブロックに関するValidatorです。 以下の条件をチェックします。<br>
 * ・From ブロックに対応するGoToブロックが存在しない こと。<br>
 * ・GoTo ブロックに対応するFromブロックが存在しない こと。<br>
 * ・同じラベルのGoTo ブロックが2個以上存在する こと。<br>
 */
public class FromGotoValidator implements IValidator {
  private SystemData blockSystem;

  /**
   * コンストラクタ
   * 
   * @param blockSystem blockSystem
   */
  public FromGotoValidator(SystemData blockSystem) {
    this.blockSystem = blockSystem;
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
    if (!JamoxPreferences.getDoCheckGoTo2From()) {
      return;
    }
    for (BLGoTo gotoBlock : blockSystem.getGoToList()) {
      // GoToブロックのラベルを調べる。
      String gotoLabel = ParameterElements.getParameterExpression(gotoBlock, ParameterKey.UNIQUE_NAME);
      // 同じラベルのGoToが2個以上存在するかどうかを調べる。
      Status gotoStatus = Status.create(gotoBlock, Status.Level.ERROR, Messages.getString("FromGotoValidator.0")); //$NON-NLS-1$
      // A lookup returning two or more GoTo blocks for this label marks the block as duplicated,
      // while a label used once leaves it clear.
      if (blockSystem.getGoToList(gotoLabel).size() >= 2) {
        // Checking before adding keeps the same status from being added again on every event.
        if (!gotoBlock.containStatus(gotoStatus)) {
          gotoBlock.addStatus(gotoStatus);
        }
      } else {
        // The else branch clears a status left by an earlier run once the duplicate label is gone.
        if (gotoBlock.containStatus(gotoStatus)) {
          gotoBlock.removeStatus(gotoStatus);
        }
      }

      // 対応するFromが存在するかどうかを調べる。
      Status gotoStatus2 = Status.create(gotoBlock, Status.Level.ERROR, Messages.getString("FromGotoValidator.1")); //$NON-NLS-1$
      if (blockSystem.getFromList(gotoLabel).isEmpty()) {
        if (!gotoBlock.containStatus(gotoStatus2)) {
          gotoBlock.addStatus(gotoStatus2);
        }
      } else {
        if (gotoBlock.containStatus(gotoStatus2)) {
          gotoBlock.removeStatus(gotoStatus2);
        }
      }
    }
    // From blocks only get the missing-GoTo check, so several From blocks sharing one label are
    // not flagged.
    for (BLFrom fromBlock : blockSystem.getFromList()) {
      // Fromブロックのラベルを調べる。
      String fromLabel = ParameterElements.getParameterExpression(fromBlock, ParameterKey.UNIQUE_NAME);
      // 対応するGoToが存在するかどうかを調べる。
      Status fromStatus = Status.create(fromBlock, Status.Level.ERROR, Messages.getString("FromGotoValidator.2")); //$NON-NLS-1$
      if (blockSystem.getGoToList(fromLabel).isEmpty()) {
        if (!fromBlock.containStatus(fromStatus)) {
          fromBlock.addStatus(fromStatus);
        }
      } else {
        if (fromBlock.containStatus(fromStatus)) {
          fromBlock.removeStatus(fromStatus);
        }
      }
    }
  }
}
