/*
 * Supplies combo box choices as strings, converted once at construction.
 */
package org.obvotec.jamox.model.parameter.hints;

/**
 * コンボボックスの選択肢を与えるヒントです。
 */
public class ComboEditorHint implements EditorHint {

  private final String[] items;

  /**
   * @param items 選択肢 (各要素の文字列表現が選択肢になります)
   */
  public ComboEditorHint(Object... items) {
    this.items = new String[items.length];
    for (int i = 0; i < items.length; i++) {
      // String.valueOf turns a null element into the text "null" rather than failing.
      this.items[i] = String.valueOf(items[i]);
    }
  }

  /**
   * @return 選択肢
   */
  public String[] getItems() {
    // Returns a copy, so callers cannot change the stored choices.
    return this.items.clone();
  }
}
