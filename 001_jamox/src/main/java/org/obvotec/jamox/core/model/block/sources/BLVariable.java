/*
 * Defines a block that emits the contents of a named variable as its signal. The constructor wraps
 * one DoubleVariableSource in a DoubleSystemBuilder. When addRoute runs, the block looks up the
 * variable by name through MMEngine and loads that matrix into the source. The data is therefore
 * fetched at route-building time, not at construction.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleVariableSource;

/**
 * {@link BLVariable}クラスは変数の値を信号として出力するコンポーネントを表現するブロックです．
 * 
 * 
 */
public class BLVariable extends SOBlock {

  /** この{@link BLVariable}が持つシステムです． */
  private DoubleVariableSource source;

  /**
   * {@link BLVariable}を作成します．
   */
  public BLVariable() {

    // ブロックのヒント・名前をセットします
    this.setHintsOfBlock(Messages.getString("BLVariable.0")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$

    // システムモデルを定義します
    this.source = new DoubleVariableSource();
    this.setControlSystem(new DoubleSystemBuilder(this.source));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setDefaultParameter() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateSystem() {
  }

  /**
   * @return variableName
   */
  public String getVariableName() {
    // The name is taken from the source. BLVariableFigure uses it as the block's label.
    return this.source.getVariableName();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
    // The superclass adds this block's route first, and its result is returned unchanged.
    DoubleAdjacencyStringMatrix workMatrix = super.addRoute(adjacencyMatrix);
    // The lookup happens on every addRoute call, so the latest value of the variable is used. A
    // value that is not a DoubleMatrix makes the cast throw ClassCastException.
    DoubleMatrix data = (DoubleMatrix) MMEngine.get(this.source.getVariableName());
    this.source.setData(data);

    return workMatrix;
  }

}
