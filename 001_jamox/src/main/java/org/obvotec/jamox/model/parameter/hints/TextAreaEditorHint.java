/*
 * Carries the number of rows a text area editor should show; the value is stored as given, with no
 * range check.
 */
package org.obvotec.jamox.model.parameter.hints;

/**
 * テキストエリアの行数を与えるヒントです。
 */
public class TextAreaEditorHint implements EditorHint {

  private final int rowCount;

  /**
   * @param rowCount 行数
   */
  public TextAreaEditorHint(int rowCount) {
    this.rowCount = rowCount;
  }

  /**
   * @return 行数
   */
  public int getRowCount() {
    return this.rowCount;
  }
}
