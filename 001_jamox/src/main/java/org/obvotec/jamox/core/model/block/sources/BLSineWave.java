/*
 * Defines a sine-wave source block. The constructor creates one DoubleSineWaveSource and wraps it
 * in a DoubleSystemBuilder as the control system. The four getters expose the source's amplitude,
 * frequency, phase and bias, which BLSineWaveFigure reads to build its label. The parameter and
 * update overrides are empty.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleSineWaveSource;

/**
 * {@link BLSineWave}クラスはSin波生成のコンポーネントを表現するブロックです．
 * 
 * 
 */
public class BLSineWave extends SOBlock {

  /** この{@link BLSineWave}が持つシステムです． */
  private DoubleSineWaveSource source;

  /**
   * {@link BLSineWave}を作成します．
   */
  public BLSineWave() {

    // ブロックのヒント・名前をセットします
    this.setHintsOfBlock(Messages.getString("BLSineWave.0")); //$NON-NLS-1$
    this.setName(""); //$NON-NLS-1$

    // システムモデルを定義します
    this.source = new DoubleSineWaveSource();
    // The source is kept in a field so that the getters below can query it directly.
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

  /**
   * @return amplitude
   */
  public double getAmplitude() {
    // Each getter delegates to the source at the time of the call, so the figure's label follows
    // the source's current values rather than a value stored in the block.
    return this.source.getAmplitude();
  }

  /**
   * @return frequency
   */
  public double getFrequency() {
    return this.source.getFrequency();
  }

  /**
   * @return phase
   */
  public double getPhase() {
    return this.source.getPhase();
  }

  /**
   * @return bias
   */
  public double getBias() {
    return this.source.getBias();
  }
}
