package org.obvotec.jamox.swt.ui.canvas;

/**
 * カーソルの種類を表すクラス
 *
 */
public enum CursorType {
  DEFAULT,     
  SELECT,
  RESIZE_N, RESIZE_NW, RESIZE_NE, 
  RESIZE_W, RESIZE_E, 
  RESIZE_S, RESIZE_SW, RESIZE_SE
}
