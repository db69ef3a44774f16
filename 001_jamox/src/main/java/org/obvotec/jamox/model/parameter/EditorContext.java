package org.obvotec.jamox.model.parameter;

import org.obvotec.jamox.model.parameter.hints.EditorHint;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;

/**
 * パラメータを編集するエディタの情報です。
 */
public class EditorContext {

  private EditorType type;
  private EditorHint hint;
  private IParameterSeparator separator;

  /**
   * @param type エディタの種類
   */
  public EditorContext(EditorType type) {
    // Only the type is set; hint and separator start null. A null type is accepted, as
    // AbstractParameter's default context uses one.
    this.type = type;
  }

  /**
   * @return エディタの種類
   */
  public EditorType getType() {
    return this.type;
  }

  /**
   * @param type エディタの種類
   */
  public void setType(EditorType type) {
    this.type = type;
  }

  /**
   * @return エディタへのヒント (ないときは<code>null</code>)
   */
  public EditorHint getHint() {
    return this.hint;
  }

  /**
   * @param hint エディタへのヒント
   */
  public void setHint(EditorHint hint) {
    this.hint = hint;
  }

  /**
   * @return 区切り (ないときは<code>null</code>)
   */
  public IParameterSeparator getSeparator() {
    return this.separator;
  }

  /**
   * @param separator 区切り
   */
  public void setSeparator(IParameterSeparator separator) {
    this.separator = separator;
  }
}
