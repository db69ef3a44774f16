/*
 * An unchecked exception that wraps whatever cause prevented a parameter value from being
 * obtained.
 */
package org.obvotec.jamox.model.parameter;

/**
 * パラメータの値を取得できないときに発生する実行時例外です。
 */
public class ValueNotAccessibleException extends RuntimeException {

  private static final long serialVersionUID = -2873415609341774913L;

  /**
   * @param cause 原因
   */
  public ValueNotAccessibleException(Throwable cause) {
    super(cause);
  }
}
