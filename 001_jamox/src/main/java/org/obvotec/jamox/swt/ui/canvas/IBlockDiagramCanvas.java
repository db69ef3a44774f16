package org.obvotec.jamox.swt.ui.canvas;

import java.beans.PropertyChangeListener;

import org.obvotec.jamox.core.event.KeyEventBroadCaster;
import org.obvotec.jamox.core.event.KeyListener;
import org.obvotec.jamox.core.event.MouseEventBroadCaster;
import org.obvotec.jamox.core.event.MouseListener;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.renderer.BlockDiagramRenderer;
import org.obvotec.jamox.graphics.Point;

/**
 * ブロック線図を表示・編集するキャンバスのインタフェースです。
 */
public interface IBlockDiagramCanvas {

  /**
   * 再描画が必要な場合にブロック線図を再描画します。
   */
  void updateDiagram();

  /**
   * 表示しているデータを返します。
   * @return データ
   */
  JamoxData getBlockData();

  /**
   * 表示するデータを設定します。
   * @param data データ
   */
  void setBlockData(JamoxData data);

  /**
   * 再描画が必要かどうかを設定します。
   * @param b 再描画が必要ならばtrue
   */
  void setNeedRepainting(boolean b);

  /**
   * システムのエクスポータを閉じます。
   */
  void closeExporters();

  /**
   * プロパティ変更リスナを登録します。
   * @param listener リスナ
   */
  void addPropertyChangeListener(PropertyChangeListener listener);

  /**
   * プロパティ変更リスナを削除します。
   * @param listener リスナ
   */
  void removePropertyChangeListener(PropertyChangeListener listener);

  /**
   * マウスリスナを登録します。
   * @param l リスナ
   */
  void addMouseListener(MouseListener l);

  /**
   * マウスリスナを削除します。
   * @param l リスナ
   */
  void removeMouseListener(MouseListener l);

  /**
   * キーリスナを登録します。
   * @param l リスナ
   */
  void addKeyListener(KeyListener l);

  /**
   * キーリスナを削除します。
   * @param l リスナ
   */
  void removeKeyListener(KeyListener l);

  /**
   * マウスイベントの配信者を返します。
   * @return 配信者
   */
  MouseEventBroadCaster getMouseEventBroadCaster();

  /**
   * キーイベントの配信者を返します。
   * @return 配信者
   */
  KeyEventBroadCaster getKeyEventBroadCaster();

  /**
   * 表示倍率を返します。1.0が100%です。
   * @return 表示倍率
   */
  float getScale();

  /**
   * 表示倍率を設定します。
   * @param scale 表示倍率 (正の値)
   */
  void setScale(float scale);

  /**
   * レンダラを返します。
   * @return レンダラ
   */
  BlockDiagramRenderer getRenderer();

  /**
   * カーソルを設定します。
   * @param cursor カーソルの種類
   */
  void setCursor(CursorType cursor);

  /**
   * キャンバスの左上のスクリーン座標を返します。
   * @return スクリーン座標
   */
  Point getLocationOnScreen();
}
