/*
 * Applies the general column check to parsed complex matrices: a column count of 0 or 1 passes,
 * and any other count gets an error.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;

public class ComplexColumnVectorParameterPattern extends ComplexMatrixParameterPattern {
  @Override
  protected ValidationResult validateComplexMatrix(DoubleComplexMatrix matrix) {
    if ((matrix.getColumnSize() != 0) && (matrix.getColumnSize() != 1)) {
      return ValidationResult.error(Messages.getString("ColumnVectorParameterPattern.1")); //$NON-NLS-1$
    }
    return ValidationResult.ok();
  }
}
