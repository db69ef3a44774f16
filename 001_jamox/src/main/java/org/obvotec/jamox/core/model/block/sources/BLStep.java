/*
 * Defines a step-signal source block. The constructor sets a hint from the message bundle and an
 * empty name, then creates one DoubleStepSource and wraps it in a DoubleSystemBuilder as the
 * control system. setDefaultParameter and updateSystem are empty, so nothing here rebuilds the
 * system.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleStepSource;

/**
 * {@link BLStep}クラスはStep信号生成のコンポーネントを表現するブロックです．
 * 
 * 
 */
public class BLStep extends SOBlock {

  /** この{@link BLStep}が持つシステムです． */
  private DoubleStepSource source;

  /**
   * {@link BLStep}を作成します．
   */
  public BLStep() {

    // ブロックのヒント・名前をセットします
    this.setHintsOfBlock(Messages.getString("BLStep.0")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$

    // システムモデルを定義します
    this.source = new DoubleStepSource();
    // The same source reference is stored in the field and passed to the builder.
    this.setControlSystem(new DoubleSystemBuilder(this.source));
  }

  /**
   * {@inheritDoc}
   * 
   * @throws ParameterFormatException
   */
  @Override
  protected void setDefaultParameter() throws ParameterFormatException {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateSystem() {
  }

}
