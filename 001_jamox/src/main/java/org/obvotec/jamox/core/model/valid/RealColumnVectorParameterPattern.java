/*
 * Applies the column check to parsed real matrices: 0 or 1 columns pass, so an empty matrix is
 * accepted, and 2 or more columns get an error.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 列数が1であるベクトルパターンであるかを実数でバリデーションするクラス。
 * 
 */
public class RealColumnVectorParameterPattern extends RealMatrixParameterPattern {

  /**
   * {@inheritDoc}
   */
  @Override
  protected ValidationResult validateRealMatrix(final DoubleMatrix matrix) {
    if (matrix.getColumnSize() != 0 && matrix.getColumnSize() != 1) {
      return ValidationResult.error(Messages.getString("ColumnVectorParameterPattern.1")); //$NON-NLS-1$
    }
    return ValidationResult.ok();
  }
}
