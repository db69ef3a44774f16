/*
 * Adds a shape check on top of matrix parsing: the inherited validate parses the text and then
 * calls this validateMatrix.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.nfc.matrix.Matrix;

/**
 * 列数が1であるベクトルパターンであるかをバリデーションするクラス。
 * 
 */
public class ColumnVectorParameterPattern extends MatrixParameterPattern {

  /**
   * @see org.obvotec.jamox.core.model.valid.MatrixParameterPattern#validateMatrix(org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  protected ValidationResult validateMatrix(final Matrix< ? , ? > matrix) {
    // Zero columns passes too, so an empty matrix is accepted; a 3x2 matrix has 2 columns and is
    // rejected.
    if (matrix.getColumnSize() != 0 && matrix.getColumnSize() != 1) {
      return ValidationResult.error(Messages.getString("ColumnVectorParameterPattern.1")); //$NON-NLS-1$
    }
    return ValidationResult.ok();
  }
}
