/*
 * Reads the active block system's adjacency string matrix, stores it and redraws the figures;
 * getAdjacencyStringMatrix returns that stored value, which stays null until execute has run.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

/**
 * リンク情報を取得するアクションです。
 * 
 * 
 */
public class LinkAnalisysAction extends AbstractAction {
  private DoubleAdjacencyStringMatrix adjacencyStringMatrix;

  /**
   * @param title タイトル
   * @param imageFile アイコン画像ファイル
   */
  public LinkAnalisysAction(String title, String imageFile) {
    super(title, imageFile);
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.jamox.action.AbstractAction#execute()
   */
  @Override
  protected void execute() {
    SystemData system = this.getActiveBlockSystem();
    // Replaced on each run, so the getter reflects the latest execute.
    this.adjacencyStringMatrix = system.getAdjacencyStringMatrix();
    AllAction.UPDATE_FIGURE.run();
  }


  /**
   * @return 伝達行列
   */
  public DoubleAdjacencyStringMatrix getAdjacencyStringMatrix() {
    return this.adjacencyStringMatrix;
  }
}
