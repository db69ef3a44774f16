/*
 * Sends a double-click on the active system to an editing action for the single selected flow
 * link, block or label, which DoubleClickActionFactory picks from the model object behind the
 * selected figure.
 */
package org.obvotec.jamox.action;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.DoubleClickActionFactory;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * ブロック，ラベル，フローをダブルクリック時のアクションを提供するクラスです．
 * 
 * <p>
 * 選択されている要素がちょうど1つのときに，その要素用のダブルクリックアクションを実行します．
 * </p>
 */
public class BlockDoubleClickAction extends AbstractAction {

  /**
   * コンストラクタ．
   * 
   * @param title タイトル
   * @param imageFile 画像
   */
  public BlockDoubleClickAction(String title, String imageFile) {
    super(title, imageFile);
  }

  /**
   * 実行する．
   */
  @Override
  protected void execute() {
    List<BlockFigure> selectedBlockList = this.getActiveBlockSystem().getSelectedBlockFigureList();
    List<BlockLinkFigure> selectedLinkList = this.getActiveBlockSystem().getSelectedLinkFigureList();
    List<LabelFigure> selectedLabelList = this.getActiveBlockSystem().getSelectedLabelFigureList();

    // With nothing selected, the double-click does nothing.
    if (selectedLinkList.isEmpty() && selectedBlockList.isEmpty() && selectedLabelList.isEmpty()) {
      return;
    }

    // The three lists together must hold exactly one element. For example, one block plus one link
    // gives 2 and nothing happens, so at most one branch below runs.
    if (selectedLinkList.size() + selectedBlockList.size() + selectedLabelList.size() != 1) {
      return;
    }

    if (!selectedLinkList.isEmpty() && selectedLinkList.size() == 1) {
      BlockLink link = selectedLinkList.get(0).getRefLink();
      // The factory gets the model object behind the figure, not the figure, and the returned
      // action runs at once.
      DoubleClickActionFactory.createDoubleClickAction(link).run();
    }

    if (!selectedBlockList.isEmpty() && selectedBlockList.size() == 1) {
      BlockModel blk = selectedBlockList.get(0).getRefBlock();
      DoubleClickActionFactory.createDoubleClickAction(blk).run();
    }
    
    if (!selectedLabelList.isEmpty() && selectedLabelList.size() == 1) {
      Label label = selectedLabelList.get(0).getRefLabel();
      DoubleClickActionFactory.createDoubleClickAction(label).run();
    }
  }
}
