package org.obvotec.jamox.action;

/**
 * アクションの引数が厳密な性質を満たさない場合に発生する解釈エラーの例外
 * 
 *
 */
public class ParameterFormatException extends IllegalArgumentException {

  /** serialVersionUID */
  private static final long serialVersionUID = 5358283279827781759L;

  /**
   * コンストラクタ
   * 
   * @param message メッセージ
   * @param cause 原因
   */
  public ParameterFormatException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * コンストラクタ
   * 
   * @param cause 原因
   */
  public ParameterFormatException(Throwable cause) {
    // With only a cause, the message becomes the cause's toString, as Throwable defines. The
    // no-argument constructor leaves the message null.
    super(cause);
  }

  /**
   * コンストラクタ
   */
  public ParameterFormatException() {
  }

  /**
   * コンストラクタ
   * 
   * @param message メッセージ
   */
  public ParameterFormatException(String message) {
    super(message);
  }

}
