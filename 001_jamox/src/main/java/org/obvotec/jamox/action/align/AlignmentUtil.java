/*
 * Static helpers that reposition lists of grid element figures by edge or center alignment, grid
 * snapping and center scaling. Each alignment method first requires at least two figures, then
 * makes one pass to find the target coordinate and a second pass to move every figure onto it.
 * Positions are read and written through the Figures edge accessors or the figures' own center and
 * size getters.
 */
package org.obvotec.jamox.action.align;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.figure.Movable;

final class AlignmentUtil {

  /**
   * Returns true only for two or more figures; otherwise logs a warning so the caller returns
   * without moving anything.
   */
  private static boolean checkAlignable(List<GridElementFigure> figure) {
    boolean alignable = figure.size() >= 2;

    if (!alignable) {
      JamoxLogger.warn(Messages.getString("AlignmentUtil.0")); //$NON-NLS-1$
    }

    return alignable;
  }

  /**
   * {@link Figure}のy座標位置を下端にそろえるメソッドです。
   * 
   * @param figure {@link Figure}リスト
   */
  static void alignBottom(List<GridElementFigure> figure) {
    if (!checkAlignable(figure)) {
      return;
    }

    // Starting at Integer.MIN_VALUE lets the first figure's bottom win; e.g. bottoms 40 and 55
    // give 55, and both figures end with bottom 55.
    int max = Integer.MIN_VALUE;
    for (GridElementFigure fig : figure) {
      max = Math.max(max, Figures.getBottomY(fig));
    }

    for (GridElementFigure fig : figure) {
      Figures.setBottomY(fig, max);
    }
  }

  /**
   * {@link Figure}のY座標位置を上端にそろえるメソッドです。
   * 
   * @param figure 位置そろえの対象{@link Figure}のリスト
   */
  static void alignTop(List<GridElementFigure> figure) {
    if (!checkAlignable(figure)) {
      return;
    }

    int min = Integer.MAX_VALUE;
    for (GridElementFigure fig : figure) {
      min = Math.min(min, Figures.getTopY(fig));
    }

    for (GridElementFigure fig : figure) {
      Figures.setTopY(fig, min);
    }
  }

  /**
   * {@link Figure}のX座標位置を左端にそろえるメソッドです。
   * 
   * @param figure 位置そろえの対象{@link Figure}のリスト
   */
  static void alignLeft(List<GridElementFigure> figure) {
    if (!checkAlignable(figure)) {
      return;
    }

    int min = Integer.MAX_VALUE;
    for (GridElementFigure fig : figure) {
      min = Math.min(min, Figures.getLeftX(fig));
    }

    for (GridElementFigure fig : figure) {
      Figures.setLeftX(fig, min);
    }
  }

  /**
   * {@link Figure}のX座標の位置を右端にそろえるメソッドです。
   * 
   * @param figure 位置そろえの対象の{@link Figure}のリスト
   */
  static void alignRight(List<GridElementFigure> figure) {
    if (!checkAlignable(figure)) {
      return;
    }

    int max = Integer.MIN_VALUE;
    for (GridElementFigure fig : figure) {
      max = Math.max(max, Figures.getRightX(fig));
    }

    for (GridElementFigure fig : figure) {
      Figures.setRightX(fig, max);
    }
  }

  /**
   * {@link Figure}のX座標位置を中央にそろえるメソッドです。
   * 
   * @param figure 位置そろえの対象の{@link Figure}のリスト
   */
  static void alignCenter(List<GridElementFigure> figure) {
    if (!checkAlignable(figure)) {
      return;
    }

    // Summed as an int and divided with truncation; e.g. centers 10 and 21 sum to 31, giving a
    // mean of 15.
    int mean = 0;
    for (GridElementFigure fig : figure) {
      mean += fig.getCenterX();
    }
    mean /= figure.size();

    for (GridElementFigure fig : figure) {
      // The left edge is the mean minus half the width, also truncated, so a figure 25 wide with
      // mean 15 gets left X 3.
      Figures.setLeftX(fig, mean - fig.getWidth() / 2);
    }
  }

  /**
   * {@link Figure}のY座標位置を中央にそろえるメソッドです。
   * 
   * @param figure 位置そろえの対象の{@link Figure}のリスト
   */
  static void alignMiddle(List<GridElementFigure> figure) {
    if (!checkAlignable(figure)) {
      return;
    }

    int mean = 0;
    for (GridElementFigure fig : figure) {
      mean += Figures.getTopY(fig) + fig.getHeight() / 2;
    }
    mean /= figure.size();

    for (GridElementFigure fig : figure) {
      Figures.setTopY(fig, mean - fig.getHeight() / 2);
    }
  }

  /**
   * グリッドの間隔にあわせて要素図形の位置をそろえるメソッドです。
   * 
   * @param figures 位置そろえの対象の{@link Figure}リスト
   * @param gridSize グリッドサイズ
   */
  static void applyGrid(List<GridElementFigure> figures, int gridSize) {
    // A zero size would divide by zero below, so it returns without moving anything.
    if (gridSize == 0) {
      return;
    }
    // Placed figures are recorded here so each one is skipped both as a later base and as a
    // neighbour.
    Set<GridElementFigure> appliedSet = new HashSet<GridElementFigure>();
    for (GridElementFigure baseFigure : figures) {
      if (appliedSet.contains(baseFigure)) {
        continue;
      }
      int x = baseFigure.getCenterX();
      int y = baseFigure.getCenterY();

      // Integer division rounds toward zero, so with gridSize 10 a center of 37 becomes 30 and -37
      // becomes -30.
      x = x / gridSize * gridSize;
      y = y / gridSize * gridSize;
      Figures.setLeftX(baseFigure, x - baseFigure.getWidth() / 2);
      Figures.setTopY(baseFigure, y - baseFigure.getHeight() / 2);
      appliedSet.add(baseFigure);

      for (GridElementFigure figure : figures) {
        if (appliedSet.contains(figure)) {
          continue;
        }

        // Neighbours whose center lies within one grid step of the snapped X take that X; the Y
        // test below runs independently, so a figure can be aligned on either axis or both.
        if (Math.abs(x - figure.getCenterX()) <= gridSize) {
          figure.setCenterX(x);
          appliedSet.add(figure);
        }

        if (Math.abs(y - figure.getCenterY()) <= gridSize) {
          figure.setCenterY(y);
          appliedSet.add(figure);
        }
      }
    }
  }

  /**
   * 要素の座標を一括で変更するメソッドです。
   * 
   * @param figures 対象とする要素図形のリスト
   * @param scale スケール
   */
  public static void scalePoints(List<GridElementFigure> figures, double scale) {
    // Each center coordinate is multiplied and truncated by the int cast, e.g. 15 at scale 1.5
    // becomes 22; widths and heights are not changed here.
    for (Movable figure : figures) {
      figure.setCenterX((int)(figure.getCenterX() * scale));
      figure.setCenterY((int)(figure.getCenterY() * scale));
    }
  }

}
