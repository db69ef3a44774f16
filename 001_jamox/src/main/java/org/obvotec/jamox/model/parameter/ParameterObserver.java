package org.obvotec.jamox.model.parameter;

/**
 * パラメータの式の変更を監視するオブザーバです。
 */
public interface ParameterObserver {

  /**
   * パラメータの式が変更されたときに呼ばれます。
   * @param changed 変更されたパラメータ
   * @param oldValue 変更前の式
   * @param newValue 変更後の式
   */
  public void parameterExpressionChanged(Parameter<?> changed, Object oldValue, Object newValue);
}
