/*
 * Bode plot editor that adds nothing of its own and hands the given plot to AbstractBodePlot.
 */
package org.obvotec.jamox.swt.ui.graph;

/**
 * JPitにあるボード線図グラフを拡張するクラスです。
 */
public class BodePlotEditor extends AbstractBodePlot {

  /**
   * コンストラクタです。
   * 
   * @param bodePlotGraph JPITのグラフ
   */
  public BodePlotEditor(final BodePlot bodePlotGraph) {
    super(bodePlotGraph);
  }
}
