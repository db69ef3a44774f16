/*
 * Defines a periodic-signal source block. The constructor sets a hint from the message bundle and
 * an empty name, then creates one DoublePeriodicSource and wraps it in a DoubleSystemBuilder as
 * the block's control system. The parameter and update overrides are empty, so this class never
 * rebuilds that system.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoublePeriodicSource;

/**
 * {@link BLRepeatingSignal}クラスは周期信号生成のコンポーネントを表現するブロックです．
 * 
 * 
 */
public class BLRepeatingSignal extends SOBlock {

  /** この{@link BLRepeatingSignal}が持つシステムです． */
  private DoublePeriodicSource source;

  /**
   * {@link BLRepeatingSignal}を作成します．
   */
  public BLRepeatingSignal() {

    // ブロックのヒント・名前をセットします
    this.setHintsOfBlock(Messages.getString("BLRepeatingSignal.0")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$

    // システムモデルを定義します
    this.source = new DoublePeriodicSource();
    // The field and the builder are given the same source reference, created once per block.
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
