/*
 * Serialises the selected blocks and labels of the active system, plus every link whose two end
 * blocks are both selected, into one root system of a Bdml document. It then puts the marshalled
 * XML on the SWT clipboard as text. When no block or label is selected, a warning is logged and
 * nothing is copied. Marshalling and clipboard errors are shown to the user and end the method
 * before the success message is logged.
 */
package org.obvotec.jamox.action.edit;

import java.io.StringWriter;
import java.util.List;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlMarshaller;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * クリップボードにBdmlをコピーする実装クラスです。
 * 
 */
public class ClipboardCopyAction extends AbstractAction {
  /**
   * インスタンスを構築します。
   * 
   * @param title
   * @param imageFile
   */
  public ClipboardCopyAction(final String title, final String imageFile) {
    super(title, imageFile);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void execute() {
    SystemData blockSystem = this.getActiveBlockSystem();

    List<BlockFigure> selectedBlockFigures = blockSystem.getSelectedBlockFigureList();
    List<LabelFigure> selectedLabels = blockSystem.getSelectedLabelFigureList();

    // Selected links do not count here: with only links selected, the action warns and stops.
    if (selectedBlockFigures.isEmpty() && selectedLabels.isEmpty()) {
      JamoxLogger.warn(Messages.getString("ClipbordCopyAction.0")); //$NON-NLS-1$
      return;
    }

    Bdml bdml = new Bdml();
    bdml.setVersion("0.9.2.5");

    XMLSystem xmlRootSystem = new XMLSystem();
    bdml.getSystem().add(xmlRootSystem);
    // Every copied block, label and link is added to this single system named root.
    xmlRootSystem.setName("root");

    // 選択されたブロックをコピーします。
    for (BlockFigure selectedBlockFigure : selectedBlockFigures) {
      BlockModel selectedBlock = selectedBlockFigure.getRefBlock();
      XMLBlock xmlBlock = selectedBlock.getXML();
      xmlRootSystem.addBlock(xmlBlock);
    }

    // 選択されたラベルをコピーします。
    for (LabelFigure selectedLabelFigure : selectedLabels) {
      Label selectedLabel = selectedLabelFigure.getRefLabel();
      xmlRootSystem.addLabel(selectedLabel.getXML());
    }

    // 両端のブロックが選択されているリンクをコピーします。
    List<BlockLinkFigure> linkFigures = blockSystem.getLinkFigureList();
    // All links in the system are scanned, not only the selected ones. A link is kept only when
    // both its source and target block figures are in the selection; for example, with blocks A
    // and B selected, A→B is copied but A→C is not.
    for (BlockLinkFigure linkFigure : linkFigures) {
      BlockLink link = linkFigure.getRefLink();
      BlockModel from = link.getFromBlock();
      BlockModel to = link.getToBlock();

      boolean fromBlockIsSelected = selectedBlockFigures.contains(from.getFigure());
      boolean toBlockIsSelected = selectedBlockFigures.contains(to.getFigure());
      if (fromBlockIsSelected && toBlockIsSelected) {
        xmlRootSystem.addLink(link.getXML());
      }
    }

    // 1024 is only the initial buffer capacity; the writer grows as needed.
    StringWriter writer = new StringWriter(1024);
    try {
      BdmlMarshaller marshaller = new BdmlMarshaller(bdml);
      marshaller.marshal(writer);

      JamoxUI ui = Jamox.getInstance().getUI();
      // The clipboard needs an SWT display, so any other UI implementation is rejected; the
      // exception is caught below and shown like other failures.
      if (ui instanceof SwtJamoxUI == false) {
        throw new IllegalPlatformAccessException();
      }

      Clipboard clipboard = new Clipboard(((SwtJamoxUI) ui).getDisplay());
      TextTransfer transfer = TextTransfer.getInstance();
      Transfer[] types = new Transfer[] { transfer };
      Object[] data = new Object[] { writer.toString() };
      clipboard.setContents(data, types);
      // The clipboard is disposed right after its contents are set, releasing its native
      // resources.
      clipboard.dispose();
    }
    catch (BdmlSerializeDeserializeException e) {
      MsgUtil.showException(e);
      return;
    }
    catch (Exception e) {
      MsgUtil.showException(e);
      return;
    }

    JamoxLogger.info(Messages.getString("ClipbordCopyAction.1")); //$NON-NLS-1$
  }
}
