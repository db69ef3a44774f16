package org.obvotec.jamox.core.script;

/**
 * スクリプトの評価に失敗したときに発生する例外です。
 */
public class ScriptException extends Exception {

  private static final long serialVersionUID = -5047617420393658155L;

  /**
   * @param message メッセージ
   * @param cause 原因
   */
  public ScriptException(String message, Throwable cause) {
    // Keeps the cause so callers can report the underlying failure.
    super(message, cause);
  }
}
