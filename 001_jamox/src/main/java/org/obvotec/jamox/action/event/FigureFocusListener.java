/*
 * Reacts to FOCUS_FIGURE events for one focusable figure, taking the focus state from the figure
 * rather than from the event. When a block figure gains focus, it logs the change. If that figure
 * has a referenced block and tooltip display is enabled in preferences, it passes the block's
 * PARAMETERS expression to the tooltip creator. When focus is lost, it logs and calls the tooltip
 * remover.
 */
package org.obvotec.jamox.action.event;

import java.util.EnumSet;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.AbstractBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.Focusable;

/**
 * Figureにfocusが当たった際に呼び出されるリスナ({@link Focusable}#focus()が実行されたとき)
 * focus状態に応じた機能を提供する。
 */
public class FigureFocusListener implements BlockDiagramEventListener {

  private Focusable element;

  /**
   * コンストラクタ
   * 
   * @param element focusの当たったFigure(Focusable)
   */
  public FigureFocusListener(Focusable element) {
    this.element = element;
  }

  public EnumSet<EventType> getType() {
    return EnumSet.of(EventType.FOCUS_FIGURE);
  }

  public void update(IEvent e) {
    // A listener built with a null figure ignores every event.
    if (element == null) {
      return;
    }

    if (element.isFocused()) {
      // Focusが当たっていた場合
      JamoxLogger.info(element + Messages.getString("FigureFocusListener.2")); //$NON-NLS-1$

      if (element instanceof AbstractBlockFigure) {
        final BlockFigure abFigure = (BlockFigure) element;
        final BlockModel block = abFigure.getRefBlock();

        if (block == null) {
          return;
        }

        // The preference is read on each event, so switching tooltips off takes effect at the next
        // focus change.
        if (!JamoxPreferences.getIsDisplayToolTip()) {
          return;
        }

        final String parameters = ParameterElements.getParameterExpression(block, ParameterKey.PARAMETERS);
        // A null or empty parameter expression produces no tooltip, so blocks without parameters
        // show nothing.
        if ((parameters != null) && (!parameters.equals(""))) { //$NON-NLS-1$
          createToolTipFigure(parameters);
        }
      }
    } else {
      // Focusが外れた場合 現在表示しているtoolTipを削除
      JamoxLogger.info(element + Messages.getString("FigureFocusListener.3")); //$NON-NLS-1$
      removeToolTipFigure();
    }
  }

  /**
   * toolTipFigureを作成する
   * 
   * @param text toolTipに表示する文字列テキスト
   */
  private void createToolTipFigure(String text) {
    // TODO: ToolTipを表示する実装をしてください
  }

  /**
   * toolTipFigureを削除する
   */
  private void removeToolTipFigure() {
    // TODO: ToolTipを没にする実装をしてください
  }
}
