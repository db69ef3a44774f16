package org.obvotec.jamox.model.parameter.evaluator;

/**
 * 文字列を評価したときに評価ができなかったときに発生する実行時例外です。
 */
public class EvaluationFailureException extends RuntimeException {

  /**
   * A fixed value keeps the serialized form compatible.
   */
  private static final long serialVersionUID = 1999003746031135946L;

  /**
   * インスタンスを生成します。
   */
  public EvaluationFailureException() {
    // This is unchecked, so callers of evaluate need not declare it.
    super();
  }

  /**
   * インスタンスを生成します。
   * 
   * @param message エラーメッセージ
   * @param cause 原因
   */
  public EvaluationFailureException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * インスタンスを生成します。
   * @param message エラーメッセージ
   */
  public EvaluationFailureException(String message) {
    super(message);
  }

  /**
   * インスタンスを生成します。
   * @param cause 原因
   */
  public EvaluationFailureException(Throwable cause) {
    super(cause);
  }

}
