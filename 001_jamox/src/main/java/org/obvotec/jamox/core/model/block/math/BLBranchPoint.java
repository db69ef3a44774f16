/*
 * Models a branch point: one input fanned out to a configurable number of outputs, 2 by default. A
 * listener on the output-port-size parameter resizes the ports to one input and the new output
 * count whenever that value changes. The block has no control system of its own. Instead, addRoute
 * adds an edge to the adjacency matrix from the upstream block to each connected downstream block.
 */
package org.obvotec.jamox.core.model.block.math;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.SIMOBlock;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * 分岐ブロック。
 */
public class BLBranchPoint extends SIMOBlock {

    /**
     * コンストラクタ
     */
    public BLBranchPoint() {
        setHintsOfBlock(Messages.getString("BLBranchPoint.0")); //$NON-NLS-1$
        setName(""); //$NON-NLS-1$
        addPropertyChangeListener(SIMOBlock.OUTPUT_PORT_SIZE.getKeyName(), new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                // A null new value is ignored, which leaves the current ports unchanged.
                final Integer newPortSize = (Integer)evt.getNewValue();
                if (newPortSize != null) {
                    changePortSize(1, newPortSize);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        super.initialize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultParameter() {
        ParameterElements.setParameterExpression(this, SIMOBlock.OUTPUT_PORT_SIZE, "2");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
        // 出力ポート数を取得
        final int outputPortSize = getOutputPortManager().size();
        // 出力ポート数を調整
        changePortSize(1, outputPortSize);
    }

    @Override
    public DoubleSystemBuilder getControlSystem() {
        // Returns null instead of a builder; the connection this block represents reaches the
        // matrix only through addRoute.
        return null;
    }

    /**
     * 隣接行列に接続関係を追加していきます。
     * @param adjacencyMatrix 隣接行列
     * @return 接続関係を追加した隣接行列
     */
    @Override
    public DoubleAdjacencyStringMatrix addRoute(final DoubleAdjacencyStringMatrix adjacencyMatrix) {
        // The matrix passed in is the object edited and returned. Example: an input from node 3,
        // output 0 linked to node 5, output 1 unlinked and output 2 linked to node 7 give the
        // edges 3→5 and 3→7.
        DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;
        // 入力側が接続されていない場合
        if (Blocks.getFromLink(this) == null) {
            // With no upstream link there is no source node, so no edges are added, even for
            // linked outputs.
            return workMatrix;
        }
        // 入力側からの接続を取得します
        final int fromID = Blocks.getFromLink(this).getNodeId();

        // すべての出力分接続しているとみなして出力側に伸びる行列を追加していきます
        for (int i = 0; i < getOutputPorts().length; i++) {
            // 出力が無かったらなにもしない
            if (Blocks.getToLink(this, i) == null) {
                // Unlinked output ports are skipped, so the number of edges added equals the
                // number of linked outputs.
                continue;
            }
            // それ以外は接続します
            else {
                workMatrix.addUnitEdge(fromID, Blocks.getToLink(this, i).getNodeId(), true);
            }
        }
        return workMatrix;
    }
}
