/*
 * Reacts to SELECT_FIGURE events for one selectable figure by broadcasting a new SELECT event,
 * with this listener as its source, to the block-diagram listeners of the active system. It then
 * logs whether the figure is now selected or deselected.
 */
package org.obvotec.jamox.action.event;

import java.util.EnumSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.figure.Selectable;

/**
 * Figureが選択された際に呼び出されるリスナ({@link Selectable}.select()が実行されたとき)。選択(もしくは選択解除)された場合に、 アクティブなシステムへSELECTイベントを通知します。
 */
public class FigureSelectionListener implements BlockDiagramEventListener {

  private Selectable element;

  private static Log log = LogFactory.getLog(FigureSelectionListener.class);

  /**
   * コンストラクタ
   * 
   * @param element リスンするFigure(Selectable)
   */
  public FigureSelectionListener(Selectable element) {
    this.element = element;
  }

  public EnumSet<EventType> getType() {
    return EnumSet.of(EventType.SELECT_FIGURE);
  }

  public void update(IEvent e) {
    // 未選択状態にするために、全てのブロックへイベントをSelectとして通知
    if (Jamox.getInstance().getUI().getActiveSystemData() != null) {
      Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners(new Event(EventType.SELECT, this));
    }

    // The state is read from the figure itself, not from the incoming event.
    if (element.isSelected()) {
      log.debug(element.getDescription() + "was selected");
    } else {
      log.debug(element.getDescription() + "was deselected");
    }
  }
}
