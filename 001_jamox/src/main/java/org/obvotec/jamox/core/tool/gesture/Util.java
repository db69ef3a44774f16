/*
 * Helpers the gestures use to find a lone selected block whose model block is a SISOBlock.
 */
package org.obvotec.jamox.core.tool.gesture;

import org.obvotec.jamox.core.model.block.AbstractBlockFigure;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.ui.model.Selection;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.Figure;

final class Util {
  static boolean isSisoBlockFigure(Figure fig) {
    if (!(fig instanceof AbstractBlockFigure)) {
      return false;
    }

    BlockFigure selectedBlockFigure = (BlockFigure)fig;
    if (!(selectedBlockFigure.getRefBlock() instanceof SISOBlock)) {
      return false;
    }

    return true;
  }

  static BlockFigure getSelectedSisoBlock(Selection selection) {
    // Anything but exactly one selected figure, including an empty selection, gives null, so
    // callers treat null as not applicable.
    if (selection.size() != 1) {
      return null;
    }

    Figure selected = selection.getSelectedFigure();
    if (Util.isSisoBlockFigure(selected)) {
      return (BlockFigure)selected;
    }

    return null;
  }

}
