/*
 * Variant of the parent sink that plots x against y pairs. After row 1, the data holds one block
 * of x rows followed by an equally sized block of y rows, and each x/y pair becomes one line named
 * "xy".
 */
package org.obvotec.jamox.classic.model.block.sinks;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;

/**
 * JPIT を利用した XY 表示シンクブロック
 */
public class Jpit2XYSink extends Jpit2Sink {

  /**
   * {@inheritDoc}
   */
  @Override
  public void setInputSize(int inputSize) {
    super.setInputSize(inputSize);
    if (inputSize == -1) {
      return;
    }

    // Two inputs form one plotted line, so five inputs give two lines.
    if (isNameInitializing(inputSize / 2)) {
      // 名前の入力配列を用意する
      setupLineNames(inputSize / 2, "xy");
      // LineNames のパラメータを準備する
      try {
        setupParameters(this.getClass());
      } catch (ParameterAccessException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void exportData() {
    DoubleMatrix data = getData();
    // For 5 rows, size is 2: x is rows 2–3 and y is rows 4–5. For 4 rows, 1 + 2 = 3 does not equal
    // 4, so the export throws.
    int size = (data.getRowSize() - 1) / 2;
    if ((size < 1) || ((1 + size * 2) != data.getRowSize())) {
      throw new IllegalArgumentException(Messages.getString("Jpit2XYSink.1"));
    }

    DoubleMatrix x = (DoubleMatrix) data.getRowVectors(2, 2 + size - 1);
    DoubleMatrix y = (DoubleMatrix) data.getRowVectors(2 + size, 2 + size + size - 1);

    if (!isJustReploting() && isNameInitializing(size)) {
      setupLineNames(size, "xy");
    }

    exportData(x, y);
  }
}
