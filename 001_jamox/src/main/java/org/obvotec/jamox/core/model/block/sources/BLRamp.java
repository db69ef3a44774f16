/*
 * Defines a ramp-signal source block. The constructor sets a hint from the message bundle and an
 * empty name, then creates one DoubleRampSource and wraps it in a DoubleSystemBuilder as the
 * block's control system. setDefaultParameter and updateSystem are empty, so nothing in this class
 * replaces that system after construction.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleRampSource;

/**
 * {@link BLRamp}クラスはランプ信号生成のコンポーネントを表現するブロックです．
 * 
 * 
 */
public class BLRamp extends SOBlock {

  /** この{@link BLRamp}が持つシステムです． */
  private DoubleRampSource source;

  /**
   * {@link BLRamp}を作成します．
   */
  public BLRamp() {

    // ブロックのヒント・名前をセットします
    this.setHintsOfBlock(Messages.getString("BLRamp.0")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$

    // システムモデルを定義します
    this.source = new DoubleRampSource();
    // The field keeps a direct reference to the same source object that is handed to the builder
    // here.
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
