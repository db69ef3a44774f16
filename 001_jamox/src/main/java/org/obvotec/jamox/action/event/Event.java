/*
 * A mutable IEvent whose type and source are fixed at construction and whose optional payload is
 * attached afterwards through setData.
 */
package org.obvotec.jamox.action.event;

/**
 * イベントを表すクラス。
 */
public class Event implements IEvent {

  private BlockDiagramEventListener.EventType type;
  /**
   * Stays null until setData is called, so getData returns null for any event sent without a
   * payload.
   */
  private Object data;
  private Object source;

  /**
   * コンストラクタ
   * 
   * @param type イベントタイプ
   * @param source このイベントの送信元
   */
  public Event(BlockDiagramEventListener.EventType type, Object source) {
    this.type = type;
    this.source = source;
  }

  /**
   * dataを設定する。
   * 
   * @param data イベントのdata
   */
  public void setData(Object data) {
    this.data = data;
  }

  public Object getData() {
    return this.data;
  }

  public BlockDiagramEventListener.EventType getType() {
    return this.type;
  }

  public Object getSource() {
    return source;
  }
}
