/*
 * Defines a source block whose signal is the audio line input, with a recording time parameter in
 * seconds. initialize registers the "time" parameter with a default of 15.0, evaluates the
 * parameter values, and then calls updateSystem. updateSystem reads the evaluated time and
 * replaces the control system with a new DoubleSoundLineSource of that length. Parameter
 * evaluation must therefore happen before updateSystem reads the value.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.DefaultParameter;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.ParameterContexts;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleSoundLineSource;

/**
 * {@link BLSoundLineSource}クラスはライン入力の音声を信号源とするコンポーネントを表現するブロックです．
 * 
 * 
 */
public class BLSoundLineSource extends SOBlock {

  /**
   * This key is used both to register the parameter and to look up its evaluated value.
   */
  private static final String TIME_PARAMETER_KEY = "time"; //$NON-NLS-1$

  /**
   * {@link BLSoundLineSource}を作成します．
   */
  public BLSoundLineSource() {

    // ブロックのヒントをセットします
    this.setHintsOfBlock(Messages.getString("BLSoundLineSource.0")); //$NON-NLS-1$

  }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		// The superclass is initialised before the parameter is injected.
		super.initialize();

    // パラメータを追加します
    DefaultParameter<?> time = new DefaultParameter<Double>(ParameterContexts.NUMBER_DOUBLE);
    time.setLabel(Messages.getString("BLSoundLineSource.1")); //$NON-NLS-1$
    time.setDescription(Messages.getString("BLSoundLineSource.2")); //$NON-NLS-1$
    // The default expression is 15 seconds, and it is evaluated as a double.
    time.setExpression("15.0"); //$NON-NLS-1$
    this.injectParameter(TIME_PARAMETER_KEY, time);

    try {
      // The expression is evaluated here so that updateSystem below can read a numeric value under
      // the key.
      this.updateParameterValues();
    } catch (InvalidParameterFormatException e) {
      // A malformed expression is turned into an unchecked exception, so initialize declares no
      // checked exceptions.
      throw new RuntimeException();
    }

    // システムモデルを定義します
    try {
      updateSystem();
    } catch (InvalidElementStateException e) {
      throw new RuntimeException(e);
    }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
  public void updateSystem() throws InvalidElementStateException {
    super.updateSystem();
    // The value is cast to Double, matching the NUMBER_DOUBLE context that the parameter was
    // registered with.
    double time = (Double) ParameterElements.getParameterValue(this, TIME_PARAMETER_KEY);
    // 秒単位の時間をミリ秒に変換して渡します
    DoubleSoundLineSource sourceSystem = DoubleSoundLineSource.createFromTime((long) (time * 1000));
    // Each call installs a new builder, so a changed time takes effect only after updateSystem
    // runs again.
    this.setControlSystem(new DoubleSystemBuilder(sourceSystem));
	}
}
