/*
 * Splits the active system's blocks into two new subsystems, "delta" and "M", and stacks them
 * vertically. Blocks whose tag contains "δ" form delta. Blocks lacking input ports or output ports
 * are left in place as I/O blocks, and all other blocks form M. Both subsystems are built by one
 * Subsystemizer with no extra links. They are then centred on the mean X of the I/O blocks, and
 * delta is reflected horizontally.
 */
package org.obvotec.jamox.action.edit;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.subsystems.BLSubSystemFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.model.parameter.Parameter;

/**
 * for Extracting Delta
 */
public class DeltaExtractionAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title
     *                アクションに対するタイトル
     */
    public DeltaExtractionAction(String title) {
        super(title);
    }

    /**
     * The delta test runs before the I/O test, so a δ-tagged block with no ports still goes into
     * delta. Any Throwable during extraction is shown with a fixed message.
     */
    @Override
    protected void execute() {
        JamoxData parentBlockData = getActiveBlockData();
        SystemData parentSystem = getActiveBlockSystem();

        Set<BlockFigure> deltaBlocks = new HashSet<BlockFigure>();
        Set<BlockFigure> mBlocks = new HashSet<BlockFigure>();
        Set<BlockFigure> ioBlocks = new HashSet<BlockFigure>();
        for (BlockFigure blockFigure : parentSystem.getBlockFigureList()) {
            if (isDeltaBlock(blockFigure)) {
                deltaBlocks.add(blockFigure);
            } else if (isIOBlock(blockFigure)) {
                ioBlocks.add(blockFigure);
            } else {
                mBlocks.add(blockFigure);
            }
        }

        Subsystemizer subsystemizer = new Subsystemizer(parentBlockData, parentSystem);
        try {
            // to extract delta block
            BLSubSystemFigure delta = subsystemizer.subsystemize(deltaBlocks, Collections.<BlockLinkFigure>emptySet());
            delta.getRefBlock().setName("delta");

            // to extract M block
            BLSubSystemFigure M = subsystemizer.subsystemize(mBlocks, Collections.<BlockLinkFigure>emptySet());
            M.getRefBlock().setName("M");

            // to relocate these two blocks
            int x = 0;
            for (BlockFigure ioBlock : ioBlocks) {
                x += ioBlock.getCenterX();
            }
            // Integer mean of the I/O block centres: centres 100 and 151 give x = 125. With no I/O
            // blocks, x falls back to 100.
            x = (ioBlocks.size() == 0) ? 100 : x / ioBlocks.size();

            // Delta is placed above the midpoint of the two current centres and M below it, with a
            // 30-pixel gap. For example, delta at centre Y 200 with height 40 and M at 300 with
            // height 60 give baseY 250, deltaY 215 and mY 295.
            int baseY = (delta.getCenterY() + M.getCenterY()) / 2;
            int verticalMergin = 30;
            int deltaY = baseY - delta.getHeight() / 2 - verticalMergin / 2;
            int mY = baseY + M.getHeight() / 2 + verticalMergin / 2;

            delta.setCenterX(x);
            delta.setCenterY(deltaY);
            M.setCenterX(x);
            M.setCenterY(mY);

            delta.setHorizontalReflect(true);
            
            parentBlockData.setNeedRepaint(true);
        } catch (Throwable ex) {
            MsgUtil.showException("Delta extraction failed.", ex);
        }
    }

    private boolean isDeltaBlock(BlockFigure blockFigure) {
        // A block without a tag parameter is never a delta block; the tag value is read as a
        // String.
        Parameter<?> tagParameter = blockFigure.getRefBlock().getParameter(ParameterKey.TAG_NAME.getKeyName());
        if (tagParameter == null) {
            return false;
        }
        String tag = (String) tagParameter.getValue();
        if (tag.contains("δ")) {
            return true;
        }
        return false;
    }

    private boolean isIOBlock(BlockFigure blockFigure) {
        // A block counts as I/O when it has either no input ports or no output ports.
        if (blockFigure.getInputPortFigureList().size() == 0) {
            return true;
        }
        if (blockFigure.getOutputPortFigureList().size() == 0) {
            return true;
        }
        return false;
    }
}
