package org.obvotec.jamox.action.event;

/**
 * イベントのインタフェース
 */
public interface IEvent {

  /**
   * イベントタイプを取得する。
   * 
   * @return イベントタイプ
   */
  public BlockDiagramEventListener.EventType getType();

  /**
   * イベントのデータを取得する。
   * 
   * @return デ－タ
   */
  public Object getData();

  /**
   * イベントのソースを取得する。
   * 
   * @return イベントを発生させたオブジェクト
   */
  public Object getSource();
}
