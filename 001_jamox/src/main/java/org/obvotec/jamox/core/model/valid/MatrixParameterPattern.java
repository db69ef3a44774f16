/*
 * Parses text with MMEngineParser.parseMatrix into a general Matrix. validate parses and hands the
 * result to the overridable validateMatrix hook, while getValue parses again after removing line
 * separators. Subclasses such as ColumnVectorParameterPattern override only the hook and keep the
 * parsing done here.
 */
package org.obvotec.jamox.core.model.valid;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.MMEngineParser;
import org.obvotec.nfc.matrix.Matrix;

/**
 * MathEngineが利用する行列のパターン。
 * 
 */
public class MatrixParameterPattern implements IParameterPattern<Matrix< ? , ? >> {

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
      Matrix< ? , ? > m = MMEngineParser.parseMatrix(value);

      return validateMatrix(m);
    } catch (ScriptException e) {
      // Both parser failures become error results, so badly formed text is reported rather than
      // thrown.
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
  protected ValidationResult validateMatrix(final Matrix< ? , ? > m) {
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Matrix< ? , ? > getValue(final String value) throws ParameterFormatException {
    try {
      // Every occurrence of the platform line separator is removed, which joins multi-line input
      // into one line; a ScriptException is rethrown wrapped in ParameterFormatException.
      return MMEngineParser.parseMatrix(value.replaceAll(System.getProperty("line.separator"), "")); //$NON-NLS-1$
    } catch (ScriptException e) {
      throw new ParameterFormatException(e);
    }
  }
}
