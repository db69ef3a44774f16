/*
 * Parses text into a real DoubleMatrix with MMEngineParser.parseRealMatrix. validate parses and
 * passes the matrix to the validateRealMatrix hook, which accepts any shape here and is overridden
 * by RealColumnVectorParameterPattern for shape rules. getValue parses again after removing line
 * separators and does not call the hook.
 */
package org.obvotec.jamox.core.model.valid;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.MMEngineParser;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * MathEngineが利用する実数行列のパターン。
 * 
 */
public class RealMatrixParameterPattern implements IParameterPattern<DoubleMatrix> {

  /**
   * @see org.obvotec.jamox.core.model.valid.IParameterPattern#getDescription()
   */
  @Override
  public String getDescription() {
    return Messages.getString("MatrixParameterPattern.0"); //$NON-NLS-1$
  }

  /**
   * @see org.obvotec.jamox.core.model.valid.IParameterPattern#validate(java.lang.String)
   */
  @Override
  public ValidationResult validate(final String value) {
    try {
      DoubleMatrix m = MMEngineParser.parseRealMatrix(value);

      return validateRealMatrix(m);
    } catch (ScriptException e) {
      // Either parser failure becomes an error result, so validate reports malformed text rather
      // than throwing.
      return ValidationResult.error(e);
    } catch (ParameterFormatException e) {
      return ValidationResult.error(e);
    }
  }

  /**
   * 行列のバリデーションを実行する。
   * 
   * @param m 行列
   * @return バリデーション結果
   */
  protected ValidationResult validateRealMatrix(final DoubleMatrix m) {
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DoubleMatrix getValue(final String value) throws ParameterFormatException {
    try {
      // Removing each platform line separator joins multi-line text before parsing; a
      // ScriptException is wrapped in ParameterFormatException.
      return MMEngineParser.parseRealMatrix(value.replaceAll(System.getProperty("line.separator"), "")); //$NON-NLS-1$
    } catch (ScriptException e) {
      throw new ParameterFormatException(e);
    }
  }
}
