/*
 * Inserts a sum block into each selected link of the active system. The new figure is centred on
 * the link, mirrored to the link's direction and added to the system. The old link is then
 * detached and replaced by one link into the sum's first input and one link out of its first
 * output. A single undo snapshot precedes the loop, and one ADD event plus a repaint request
 * follow it.
 */
package org.obvotec.jamox.action.edit;

import java.util.List;

import javax.script.ScriptException;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.factory.block.BlockType;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.math.BLSumFigure;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * サムを追加するクラスです。
 */
public class AddSumAction extends AbstractAction {
  /**
   * インスタンスを構築します。
   * 
   * @param title
   * @param imageFile
   */
  public AddSumAction(final String title, final String imageFile) {
    super(title, imageFile);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void execute() {
    JamoxData blockData = this.getActiveBlockData();
    SystemData blockSystem = this.getActiveBlockSystem();

    blockData.addUndoMemento(true);

    List<BlockLinkFigure> selectLinkFigure = blockSystem.getSelectedLinkFigureList();
    for (BlockLinkFigure linkFigure : selectLinkFigure) {
      BlockLink link = linkFigure.getRefLink();

      BLSumFigure figure = null;
      try {
        figure = (BLSumFigure) BlockType.MATH_SUM.getNewBlockFigureAndNewBlock();

        Rectangle linkBounds = linkFigure.getBounds();
        // With bounds x=40, width=10 and a figure 30 wide, the left edge is 40 + 5 - 15 = 30, so a
        // figure wider than the link starts left of it.
        Figures.setLeftX(figure, linkBounds.x + linkBounds.width / 2 - figure.getWidth() / 2);
        Figures.setTopY(figure, linkBounds.y + linkBounds.height / 2 - figure.getHeight() / 2);
        figure.setHorizontalReflect(link.getDirection());

        blockSystem.addFigure(figure);
      }
      catch (ParameterFormatException e) {
        MsgUtil.showException(e);
      }
      catch (ScriptException e) {
        MsgUtil.showException(e);
      }

      // A failed creation leaves figure null and ends the method at once, skipping the rest of the
      // selection, the event and the repaint flag.
      if (figure == null) {
        return;
      }

      Port fromPort = link.getFromPort();
      Port toPort = link.getToPort();
      link.getFromPort().setLink(null);
      link.getToPort().setLink(null);
      linkFigure.setRefLink(null);
      blockSystem.removeLinkFigure(linkFigure);

      // Only index 0 of the input and output port lists is used, so the old source always feeds
      // the sum's first input.
      BlockLink inLink = new DefaultBlockLink(fromPort, ((PortFigure) figure.getInputPortFigureList().get(0)).getRefPort());
      blockSystem.addLinkFigure(inLink.getFigure());
      BlockLink outLink = new DefaultBlockLink(((PortFigure) figure.getOutputPortFigureList().get(0)).getRefPort(), toPort);
      blockSystem.addLinkFigure(outLink.getFigure());
    }

    blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.ADD, this));
    blockData.setNeedRepaint(true);
  }
}
