package org.obvotec.jamox.model.parameter.verifier;

import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * 評価された値を検証するインターフェースです。
 * @param <E> 値の型
 */
public interface Verifier<E> {

  /**
   * 値を検証します。
   * @param value 値
   * @return 検証結果
   */
  public ValidationResult verify(E value);
}
