/*
 * Pastes block-diagram XML from the system clipboard into the active system as new, selected
 * elements. The clipboard text is unmarshalled into a Bdml tree, and only its first system is
 * used. Every block, port and label gets a fresh id and is shifted 50 pixels right and down. Old
 * port ids are mapped to new ones so that copied links can be rebuilt between the pasted ports.
 * Clashing block names are renamed with a "_copy" suffix, and parameter notification stays off
 * while the blocks are built.
 */
package org.obvotec.jamox.action.edit;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.obvotec.jamox.action.AbstractAction;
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
import org.obvotec.jamox.core.model.io.JamoxDataUnmarshaller;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLPort;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * クリップボードの貼り付け処理
 * 
 * 
 */
public class ClipboardPasteAction extends AbstractAction {
    /**
     * Used only to trace each old-to-new port id mapping made during a paste.
     */
    private static Log log = LogFactory.getLog(ClipboardPasteAction.class);

    /**
     * コンストラクタ。
     * 
     * @param title
     *                アクションに対するタイトル
     * @param imageFile
     *                アイコンとする画像ファイル名
     */
    public ClipboardPasteAction(String title, String imageFile) {
        super(title, imageFile);
        // Sets the tooltip from the message bundle, replacing whatever tooltip the superclass
        // constructor may have set.
        setToolTipText(Messages.getString("ClipbordPasteAction.0")); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        JamoxData blockData = getActiveBlockData();
        SystemData blockSystem = getActiveBlockSystem();

        // add to undo
        blockData.addUndoMemento(true);

        // Maps each port id as read from the clipboard to the fresh id given to it here; links are
        // later rebuilt by looking up both of their ends in this map.
        Map<Integer, Integer> displaceMap = new HashMap<Integer, Integer>();
        JamoxUI ui = Jamox.getInstance().getUI();
        // The clipboard is read through SWT, so any other UI throws; this happens outside the try
        // block, so the exception reaches the caller rather than the message dialog.
        if (!(ui instanceof SwtJamoxUI)) {
            throw new IllegalPlatformAccessException();
        }
        Clipboard clipboard = new Clipboard(((SwtJamoxUI) ui).getDisplay());
        TextTransfer transfer = TextTransfer.getInstance();

        try {

            // The clipboard text is turned back into bytes for the unmarshaller; if the clipboard
            // holds no text, getContents returns null and the resulting exception is reported in
            // the catch block like any parse error.
            ByteArrayInputStream input = new ByteArrayInputStream(clipboard.getContents(transfer).toString().getBytes());
            Bdml bdml = (Bdml) JamoxDataUnmarshaller.getLatestLoader().unmarshall(input);

            // すべてのブロックフィギュアをデセレクト
            blockSystem.selectNone();

            // Only the first system in the document is pasted; its blocks, labels and links are
            // read from here.
            XMLSystem xmlRootSystem = (XMLSystem) bdml.getSystem().get(0);

            List<BlockModel> pastedBlocks = new ArrayList<BlockModel>();

            /* 貼り付けるブロックとポートに新しいIDを割り当て、元のポートIDとの対応を記録 */
            List<XMLBlock> xmlBlocks = xmlRootSystem.getBlocks();
            // Notification is suspended while the blocks are built and is switched back on before
            // the parameters are applied; the finally block re-enables it if anything throws on
            // the way.
            ParameterObservableHelper.setNotifiable(false);
            for (XMLBlock xmlBlock : xmlBlocks) {
                // Block ids are renewed but not recorded, because links refer only to port ids.
                xmlBlock.setId(AbstractElement.nextId());
                // Moves the block 50 pixels on each axis from where it was copied; a block copied
                // at (120, 80) is placed at (170, 130).
                xmlBlock.setFigure(shiftXMLFigureLocation(xmlBlock.getFigure()));

                List<XMLPort> xmlPorts = xmlBlock.getPorts();
                for (XMLPort xmlPort : xmlPorts) {
                    int originalId = xmlPort.getId();
                    int mappedId = AbstractElement.nextId();
                    // Duplicate original port ids would overwrite each other here, so a link end
                    // resolves to the last port mapped under that id.
                    displaceMap.put(originalId, mappedId);
                    xmlPort.setId(mappedId);
                    xmlPort.setFigure(shiftXMLFigureLocation(xmlPort.getFigure()));

                    log.trace("id mapped : " + originalId + " -> " + mappedId);
                }

                String xmlBlockName = xmlBlock.getName();
                // Only non-empty names are renamed. The block list is read again for each block,
                // after the blocks pasted before it were added to the system, so their names count
                // when a new name is chosen.
                if (xmlBlockName != null && 0 < xmlBlockName.length()) {
                    xmlBlock.setName(createPastingBlockName(xmlBlockName, blockSystem.getBlockFigureList()));
                }
                BlockModel block = Blocks.createBlockFromXml(xmlBlock);

                blockSystem.addFigure(block.getFigure());
                // A pasted subsystem block is linked to the system it is pasted into as its
                // parent.
                if (block instanceof ISubSystemBlock) {
                    ((ISubSystemBlock) block).getSubSystem().setParentSystem(blockSystem);
                }
                // Pasted blocks are left selected, since the whole selection was cleared before
                // pasting.
                if(block.getFigure()!=null)
                	block.getFigure().setSelected(true);

                pastedBlocks.add(block);
            }

            ParameterObservableHelper.setNotifiable(true);
            // After notification is re-enabled, apply is called once on each block that the helper
            // returns from the pasted set, skipping blocks without a system parameter defined.
            List<BlockModel> minimumBlocks = ParameterObservableHelper.getMinimumObservers(pastedBlocks);
            for (BlockModel block : minimumBlocks) {
                if (!block.isSystemParameterDefined()) {
                    continue;
                }
                block.apply();
            }

            // ラベルの変換
            List<XMLLabel> xmlLabels = xmlRootSystem.getLabels();
            for (XMLLabel xmlLabel : xmlLabels) {
                // Labels get the same fresh id and 50-pixel shift as blocks and are selected as
                // well, but no id mapping is kept for them.
                xmlLabel.setId(AbstractElement.nextId());
                xmlLabel.setFigure(shiftXMLFigureLocation(xmlLabel.getFigure()));
                Label label = Label.createBlockFromXml(xmlLabel);
                blockSystem.addFigure(label.getFigure());
                label.getFigure().setSelected(true);
            }

            // links whose ends are not both among the pasted ports are ignored
            List<XMLLink> xmlLinks = ((XMLSystem) bdml.getSystem().get(0)).getLinks();
            for (XMLLink xmlLink : xmlLinks) {

                int originalFromLinkId = xmlLink.getFrom();
                int originalToLinkId = xmlLink.getTo();
                // A link is recreated only when both of its ends were among the pasted ports; any
                // other link is dropped.
                if (displaceMap.containsKey(originalFromLinkId) && displaceMap.containsKey(originalToLinkId)) {
                    int mappedFromLinkId = displaceMap.get(originalFromLinkId);
                    int mappedToLinkId = displaceMap.get(originalToLinkId);

                    // The new ports are looked up in the target system by their remapped ids,
                    // which works because the blocks that own them were added above.
                    Port fromPort = blockSystem.searchPort(mappedFromLinkId);
                    Port toPort = blockSystem.searchPort(mappedToLinkId);

                    if (fromPort != null && toPort != null) {
                        BlockLink link = new DefaultBlockLink(fromPort, toPort);
                        link.setXML(xmlLink);
                        blockSystem.addLinkFigure(link.getFigure());

                    } else {
                        // When assertions are disabled, a link whose port cannot be found is
                        // skipped without any message.
                        assert false : "referenced port not found!";
                    }

                }
            }

            // Shows every figure in the system, not only the pasted ones.
            for (Figure figure : blockSystem.getAllFigureList()) {
            	figure.show();
            }
            
            // Notify all listeners.
            blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.ADD, this));
            blockData.setNeedRepaint(true);

        } catch (Exception e) {
            // The error is reported to the user, and the ADD notification and repaint request
            // above are skipped.
            MsgUtil.showException(e);
            return;
        } finally {
            ParameterObservableHelper.setNotifiable(true);
        }
    }

    /**
     * Shifts a figure by the fixed paste offset of 50 pixels on each axis.
     */
    private XMLFigure shiftXMLFigureLocation(XMLFigure fig) {
        return shiftXMLFigureLocation(fig, 50, 50);
    }

    private XMLFigure shiftXMLFigureLocation(XMLFigure fig, int addX, int addY) {
        // Changes the given figure in place and returns that same object, so callers can reassign
        // it without making a copy.
        XMLFigure figure = fig;
        figure.setX(fig.getX() + addX);
        figure.setY(fig.getY() + addY);
        return figure;
    }

    /**
     * Picks a name for a pasted block as base name + "_copy" or "_copy_N", one past the highest
     * number found among existing names that start with the base name. For example, with "Gain"
     * and "Gain_copy" present the result is "Gain_copy_2", and with "Gain_copy_2" present as well
     * it becomes "Gain_copy_3". If no existing name starts with the base name, the name is
     * returned unchanged.
     */
    private String createPastingBlockName(String name, List<BlockFigure> blockFigures) {

        String targetName;
        // Everything from the first "_copy" onward is removed, so pasting "Gain_copy_2" uses the
        // base name "Gain".
        if (!name.contains("_copy")) {
            targetName = name;
        } else {
            targetName = name.substring(0, name.indexOf("_copy"));
        }

        List<String> sameNameBlocks = new ArrayList<String>();
        // Matching is by prefix, so "Gain2" also counts here; its tail "2" has no leading
        // underscore, so it is ignored in the numbering loop below.
        for (BlockFigure blockFigure : blockFigures) {
            String blockName = blockFigure.getRefBlock().getName();
            if (blockName == null || blockName.length() == 0) {
            	continue;
            } else if (!blockName.startsWith(targetName)) {
            	continue;
            }

            sameNameBlocks.add(blockName);
        }

        if (sameNameBlocks.size() == 0) {
            return name;
        }

        int number = 1;
        for (String blockName : sameNameBlocks) {
            // A plain "_copy" name counts as number 1, so the next free number is 2; this only
            // applies while no higher number has been found yet.
            if (number == 1 && blockName.endsWith("_copy")) {
                number = 2;
                continue;
            }

            // Strips the base name and "_copy", then the underscore: "Gain_copy_2" gives tail "2".
            // A tail like "" or "x" is skipped, so it leaves the number unchanged.
            String tail = blockName.replace(targetName, "");
            if (tail.startsWith("_copy")) {
                tail = tail.replace("_copy", "");
            }

            if (tail.startsWith("_")) {
                tail = tail.replace("_", "");
            } else {
                continue;
            }

            if (tail.matches("\\d+") == false) {
            	continue;
            }

            int blockNumber = Integer.parseInt(tail);
            if (number <= blockNumber) {
                number = blockNumber + 1;
            }
        }

        // The number stays 1 only when no existing name matched "_copy" or "_copy_N", so the first
        // copy gets the plain suffix.
        if (number == 1) {
            return targetName + "_copy";
        } else {
            return targetName + "_copy_" + number;
        }

    }
}
