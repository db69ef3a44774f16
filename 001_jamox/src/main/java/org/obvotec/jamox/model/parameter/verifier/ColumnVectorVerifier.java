/*
 * Accepts a matrix value only when it has exactly one column and at least one row.
 */
package org.obvotec.jamox.model.parameter.verifier;

import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 値が列ベクトルであることを検証します。
 */
public class ColumnVectorVerifier implements Verifier<DoubleMatrix> {

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult verify(DoubleMatrix value) {
    // For example, a 3x1 matrix passes, while a 1x3 or a 0x1 matrix fails with the localized
    // message.
    if (value.getColumnSize() == 1 && value.getRowSize() >= 1) {
      return ValidationResult.ok();
    }
    return ValidationResult.error(Messages.getString("ColumnVectorVerifier.0")); //$NON-NLS-1$
  }
}
