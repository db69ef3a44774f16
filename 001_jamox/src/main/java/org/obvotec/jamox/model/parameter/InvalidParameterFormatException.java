package org.obvotec.jamox.model.parameter;

/**
 * パラメータの式の評価に失敗したときに発生する例外です。
 */
public class InvalidParameterFormatException extends Exception {

  private static final long serialVersionUID = 3415837036290913218L;

  /**
   * @param message メッセージ
   */
  public InvalidParameterFormatException(String message) {
    super(message);
  }

  /**
   * @param message メッセージ
   * @param cause 原因
   */
  public InvalidParameterFormatException(String message, Throwable cause) {
    // BaseParameter.update uses this form, so the original parse failure stays reachable as the
    // cause.
    super(message, cause);
  }
}
