package org.obvotec.jamox.swt.ui.parameter;

/**
 * {@link ApplyFailureException}
 */
public class ApplyFailureException extends Exception {

  /**
   * A fixed serialVersionUID keeps serialized forms compatible across builds.
   */
  private static final long serialVersionUID = 3697617489273738390L;

  /**
   * コンストラクタ
   * @param message
   * @param cause
   */
  public ApplyFailureException(String message, Throwable cause) {
    // The cause is the input error from the composite that failed.
    super(message, cause);
  }

  /**
   * コンストラクタ
   * @param message
   */
  public ApplyFailureException(String message) {
    super(message);
  }
}
