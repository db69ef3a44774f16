/*
 * Duplicates the blocks currently copied from the active diagram and pastes them back, shifted by
 * a given offset. The copy action first puts BDML XML text on the clipboard. That text is parsed,
 * given fresh element ids and moved positions, then rebuilt as blocks, labels and links in the
 * active system. The new elements end up selected, listeners are told, and a repaint is requested.
 * Parameter notification is switched off while blocks are created and is always switched back on
 * by the finally block.
 */
package org.obvotec.jamox.action.operation;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.AbstractElement;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.parameter.ParameterObservableHelper;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlUnmarshaller;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.model.InvalidElementStateException;

/**
 * ブロックの複製を行うクラス。
 */
public class ReplicationOperation extends AbstractAction {

    /**
     * Left empty: the work is done by exec, which needs the offset arguments.
     */
    @Override
    protected void execute() {
    }

    /**
     * 貼り付けのイベント処理を実行します。
     * TODO ブロックの複製と貼り付けを同時処理しているので、無駄な処理がある
     * TODO 裏のCopy&Pasteのロジックを現状の利用に最適化すべき
     * 
     * 
     * @param addX X軸の変異
     * @param addY Y軸の変異
     */
    public void exec(int addX, int addY) {
        JamoxData blockData = getActiveBlockData();

        SystemData blockSystem = getActiveBlockSystem();

        // Records an undo point before anything changes, so the whole duplication can be undone as
        // one step.
        blockData.addUndoMemento(true);

        // コピー
        AllAction.COPY.run();
        // Maps each copied port's old id to its new id. The link step later uses it to reconnect
        // links between the new ports.
        Map<Integer, Integer> displaceMap = new HashMap<>();
        final Clipboard clipboard = new Clipboard(Display.getCurrent());
        TextTransfer transfer = TextTransfer.getInstance();
        // The text read here is the XML that the copy action just placed on the clipboard.
        try (StringReader reader = new StringReader(clipboard.getContents(transfer).toString())) {
            // XMLをロード
            BdmlUnmarshaller unmarshaller = new BdmlUnmarshaller();

            unmarshaller.unmarshal(reader);
            Bdml bdml = unmarshaller.getBdml();

            // Clears the selection first, so that afterwards only the pasted elements are
            // selected.
            blockSystem.selectNone();

            // 1つのSystemデータとする。
            XMLSystem xmlRootSystem = bdml.getSystem().get(0);

            List<BlockModel> pastedBlocks = new ArrayList<>();
            List<XMLBlock> xmlBlocks = xmlRootSystem.getBlocks();
            // Notifications stay off while blocks are built one by one. The finally block turns
            // them back on even if parsing or creation throws.
            ParameterObservableHelper.setNotifiable(false);

            for (XMLBlock xmlBlock : xmlBlocks) {
                // A fresh id keeps the duplicate from sharing an id with the block it was copied
                // from.
                xmlBlock.setId(AbstractElement.nextId());
                xmlBlock.setFigure(this.updateXMLFigure(xmlBlock.getFigure(), addX, addY));

                List<XMLPort> xmlPorts = xmlBlock.getPorts();
                for (XMLPort xmlPort : xmlPorts) {
                    final int nextId = AbstractElement.nextId();
                    // The old id is read before it is overwritten, so the mapping is recorded
                    // correctly; for example, old port 10 becomes new port 57, giving 10→57.
                    displaceMap.put(xmlPort.getId(), nextId);

                    xmlPort.setId(nextId);
                    xmlPort.setFigure(this.updateXMLFigure(xmlPort.getFigure(), addX, addY));
                }
                // The block is created only after its ids and positions have been updated, so the
                // live model uses the new values.
                BlockModel block = Blocks.createBlockFromXml(xmlBlock);

                blockSystem.addFigure(block.getFigure());
                if (block instanceof ISubSystemBlock) {
                    ((ISubSystemBlock) block).getSubSystem().setParentSystem(blockSystem);
                }
                if (Jamox.OLD_CANVAS_RENDERER_ENABLED && block.getFigure() != null) {
                    block.getFigure().setSelected(true);
                }

                pastedBlocks.add(block);
            }

            ParameterObservableHelper.setNotifiable(true);
            // Once notifications are back on, apply runs only for the minimal observer set and
            // only for blocks with a system parameter defined. An invalid state becomes a
            // RuntimeException, which the catch below reports.
            List<BlockModel> minimumBlocks = ParameterObservableHelper.getMinimumObservers(pastedBlocks);
            for (BlockModel block : minimumBlocks) {
                if (!block.isSystemParameterDefined()) {
                    continue;
                }
                try {
                    block.apply();
                } catch (InvalidElementStateException e) {
                    throw new RuntimeException("block state was invalid.", e); //$NON-NLS-1$
                }
            }

            List<XMLLabel> xmlLabels = xmlRootSystem.getLabels();
            // Labels get new ids and offsets like blocks do, but they have no ports, so they add
            // nothing to the id map.
            for (XMLLabel xmlLabel : xmlLabels) {
                xmlLabel.setId(AbstractElement.nextId());
                xmlLabel.setFigure(this.updateXMLFigure(xmlLabel.getFigure(), addX, addY));

                Label label = Label.createBlockFromXml(xmlLabel);
                blockSystem.addFigure(label.getFigure());
                label.getFigure().setSelected(true);
            }

            // リンクを作る
            List<XMLLink> xmlLinks = bdml.getSystem().get(0).getLinks();
            for (XMLLink xmlLink : xmlLinks) {
                int fromLinkId = xmlLink.getFrom();
                int toLinkId = xmlLink.getTo();
                // A link is rebuilt only if both of its ends are among the copied ports; for
                // example, a link from port 10 to an uncopied port 20 is skipped.
                if (!displaceMap.containsKey(fromLinkId) || !displaceMap.containsKey(toLinkId)) {
                    continue;
                }
                // The new ids from the map are used to look up the freshly created ports in the
                // active system.
                Port fromPort = blockSystem.searchPort(displaceMap.get(fromLinkId));
                Port toPort = blockSystem.searchPort(displaceMap.get(toLinkId));

                BlockLink link = new DefaultBlockLink(fromPort, toPort);
                link.setXML(xmlLink);
                blockSystem.addLinkFigure(link.getFigure());
            }

            // Every figure in the system is shown, not only the pasted ones.
            for (Figure figure : blockSystem.getAllFigureList()) {
                figure.show();
            }

            blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.ADD, this));
            blockData.setNeedRepaint(true);
        } catch (RuntimeException e) {
            MsgUtil.showException(e);
            return;
        } catch (BdmlSerializeDeserializeException e) {
            MsgUtil.showException(e);
            return;
        } finally {
            ParameterObservableHelper.setNotifiable(true);
        }
    }

    /**
     * Changes the given figure in place and returns that same object; for example, x=100 with
     * addX=20 becomes 120.
     */
    private XMLFigure updateXMLFigure(XMLFigure fig, int addX, int addY) {
        XMLFigure figure = fig;
        figure.setX(fig.getX().intValue() + addX);
        figure.setY(fig.getY().intValue() + addY);
        return figure;
    }
}
