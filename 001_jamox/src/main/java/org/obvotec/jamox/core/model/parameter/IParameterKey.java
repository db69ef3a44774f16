package org.obvotec.jamox.core.model.parameter;

import org.obvotec.jamox.core.model.valid.IParameterPattern;

/**
 * パラメータキーを表すインターフェースです.
 *
 */
public interface IParameterKey {
  
  /**
   * このキーに適用されるパターンを返します.
   * @return このキーに適用されるパターン
   */
  IParameterPattern<?> getPattern();

  /**
   * 変数名を返します.
   * @return 変数名
   */
  String getVariableName();
  
  /**
   * キーの名前を返します.
   * @return キーの名前
   */
  String getKeyName();
}
