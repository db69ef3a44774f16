/*
 * A verifier whose verify accepts every value, including null, without inspecting it.
 */
package org.obvotec.jamox.model.parameter.verifier;

import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * 検証しない(常に妥当とする)検証器です。検証器の指定がないことを表します。
 * @param <E> 値の型
 */
public class NullVerifier<E> implements Verifier<E> {

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult verify(E value) {
    return ValidationResult.ok();
  }
}
