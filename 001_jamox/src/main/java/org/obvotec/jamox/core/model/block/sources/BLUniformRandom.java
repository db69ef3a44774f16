/*
 * Defines a uniform-random source block. The constructor sets a hint from the message bundle and
 * an empty name, then creates one DoubleUniformRandomSource and wraps it in a DoubleSystemBuilder
 * as the block's control system. Both overrides are empty, so this class never replaces that
 * system.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleUniformRandomSource;

/**
 * {@link BLUniformRandom}クラスは一様乱数生成のコンポーネントを表現するブロックです．
 * 
 * 
 */
public class BLUniformRandom extends SOBlock {

  /** この{@link BLUniformRandom}が持つシステムです． */
  private DoubleUniformRandomSource source;

  /**
   * {@link BLUniformRandom}を作成します．
   */
  public BLUniformRandom() {

    // ブロックのヒント・名前をセットします
    this.setHintsOfBlock(Messages.getString("BLUniformRandom.0")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$

    // システムモデルを定義します
    this.source = new DoubleUniformRandomSource();
    // The field holds the same source reference that is passed to the builder, created once per
    // block.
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
