/*
 * Bundles a list of block figures with a list of link figures, so that both can be passed or
 * returned together as one package-private value.
 */
package org.obvotec.jamox.core.model;

import java.util.List;

import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * ブロックとリンクを保持するためのクラスです。
 * 
 * 
 */
class BlocksLinks {
    /** ブロックの集合 */
    List<BlockFigure> blocks;
    /** リンクの集合 */
    List<BlockLinkFigure> links;

    /**
     * 指定されたブロック集合とリンク集合を保持するインスタンスを生成します。
     * 
     * @param blocks ブロックの集合
     * @param links リンクの集合
     */
    BlocksLinks(List<BlockFigure> blocks, List<BlockLinkFigure> links) {
        // The lists are stored by reference, so later changes made by the caller show through
        // these fields.
        this.blocks = blocks;
        this.links = links;
    }
}
