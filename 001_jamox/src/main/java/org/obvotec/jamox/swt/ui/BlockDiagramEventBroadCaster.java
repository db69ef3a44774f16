/*
 * Keeps registered listeners in order and delivers each event only to those whose type set
 * contains the event's type.
 */
package org.obvotec.jamox.swt.ui;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.IEvent;

/**
 * ブロック線図のイベントを、そのイベントタイプを受け付けるリスナに配信するクラスです。
 */
public class BlockDiagramEventBroadCaster {

  private final List<BlockDiagramEventListener> listeners = new ArrayList<BlockDiagramEventListener>();

  /**
   * リスナを登録します。
   * @param listener リスナ
   */
  public void addListener(BlockDiagramEventListener listener) {
    // Duplicates are not filtered, so a listener added twice is notified twice.
    this.listeners.add(listener);
  }

  /**
   * イベントのタイプを受け付けるすべてのリスナにイベントを通知します。
   * @param e イベント
   */
  public void notifyListeners(IEvent e) {
    // Iterating over a copy lets a listener register others during delivery without a
    // ConcurrentModificationException; new listeners receive only later events.
    for (BlockDiagramEventListener listener : new ArrayList<BlockDiagramEventListener>(this.listeners)) {
      if (listener.getType().contains(e.getType())) {
        listener.update(e);
      }
    }
  }
}
