/*
 * Defines the listener contract for block-diagram events. Each listener reports through getType
 * the set of event types it handles, and update receives an IEvent carrying one such type. The
 * enum covers figure interactions (select, focus, click, resize), system changes (add, remove,
 * edit), editor switches and Bode plot parameter changes.
 */
package org.obvotec.jamox.action.event;

import java.util.EnumSet;

public interface BlockDiagramEventListener {

  /**
   * イベントタイプの列挙
   */
  public static enum EventType {

    /**
     * FigureのselectされたイベントType
     */
    SELECT_FIGURE,

    /**
     * FigureのFocusが当たったイベントType
     */
    FOCUS_FIGURE,

    /**
     * Figureが左クリックされたイベントType
     */
    CLICK_FIGURE,

    /**
     * Figureが左ダブルクリックされたイベントType
     */
    DOUBLE_CLICK_FIGURE,

    /**
     * Figureがリサイズされたイベントtype
     */
    RESIZE_FIGURE,

    /**
     * Systemにblockを追加したtype
     */
    ADD,

    /**
     * Systemからblockを削除したtype
     */
    REMOVE,

    /**
     * activeなEditorを変更したtype
     */
    CHANGE_EDITOR,

    /**
     * 他のfigureが選択されたか否かに関わらず選択するイベントtype
     */
    SELECT,

    /**
     * System blockのExpressionを変更したtype
     */
    EDIT,

    /**
     * ボード線図に表示するパラメータが変更されたtype
     */
    CHANGE_BODE_PLOT_PARAMETER;
  }

  /**
   * イベントの発生時に呼び出されるメソッド
   * 
   * @param e イベント
   */
  void update(IEvent e);

  /**
   * @return type
   */
  EnumSet<EventType> getType();
}
