/*
 * Evaluates a script expression to a DoubleMatrix and reshapes it into a single column. validate
 * rejects empty matrices and any matrix with more than one row and more than one column.
 * filterEvaluation then passes a column through and transposes a single row, so a 1x3 row becomes
 * a 3x1 column.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.core.script.ScriptEngine;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * {@link DoubleMatrix} を受け取る縦ベクトルの評価を行うEvaluatorです。
 */
public class ColumnVectorEvaluator extends ScriptEvaluator<DoubleMatrix> {

  /**
   * インスタンスを生成します。
   * @param engine Scriptエンジン
   */
  public ColumnVectorEvaluator(ScriptEngine engine) {
    super(engine, DoubleMatrix.class);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  protected ValidationResult validate(DoubleMatrix value) {
    // The empty-dimension check comes first, so a 0x1 matrix is reported as empty rather than
    // accepted as a column.
    if (value.getRowSize() == 0 || value.getColumnSize() == 0) {
      return ValidationResult.error(Messages.getString("ColumnVectorEvaluator.0")); //$NON-NLS-1$
    }
    // Only a matrix that is neither a single column nor a single row fails here; a 1x1 matrix
    // passes.
    if (value.getColumnSize() != 1) {
      if (value.getRowSize() != 1) {
        return ValidationResult.error(Messages.getString("ColumnVectorEvaluator.1")); //$NON-NLS-1$
      }
    }
    return ValidationResult.ok();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  protected DoubleMatrix filterEvaluation(DoubleMatrix value) {
    // The column test comes first, so a 1x1 matrix is returned unchanged rather than transposed.
    if (value.getColumnSize() == 1) {
      return value;
    } else if (value.getRowSize() == 1) {
      return value.transpose();
    } else {
      // Reached only for shapes that validate already rejects.
      throw new EvaluationFailureException();
    }
  }
}
