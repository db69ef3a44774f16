/*
 * Immutable result of validating parameter text: a status type of OK, INFO or ERROR plus a
 * message, built only through the static factories.
 */
package org.obvotec.jamox.core.model.valid;

public class ValidationResult {

  public enum StatusType {
    OK,
    INFO,
    ERROR
  }

  /**
   * One shared instance is returned by every ok() call, so OK results allocate nothing.
   */
  private static final ValidationResult OK_STATUS = new ValidationResult(StatusType.OK, "ok");

  public static ValidationResult ok() {
    return OK_STATUS;
  }

  public static ValidationResult info(String message) {
    return new ValidationResult(StatusType.INFO, message);
  }

  public static ValidationResult error(String message) {
    return new ValidationResult(StatusType.ERROR, message);
  }


  /**
   * Prefers the cause's message when a cause exists, so a wrapped exception reports the underlying
   * reason; otherwise it uses the exception's own message.
   */
  public static ValidationResult error(Exception ex) {
    String message;
    if(ex.getCause() != null) {
      message = ex.getCause().getMessage();
    } else {
      message = ex.getMessage();
    }
    return error(message);
  }

  private StatusType statusType;
  private String message;

  private ValidationResult(StatusType statusType, String message) {
    this.statusType = statusType;
    this.message = message;
  }

  /**
   * The factories always set a type, so exactly one of isOk, isError and isInfo holds for each
   * result.
   */
  public boolean isOk() {
    return this.statusType == StatusType.OK;
  }

  public boolean isError() {
    return this.statusType == StatusType.ERROR;
  }

  public boolean isInfo() {
    return this.statusType == StatusType.INFO;
  }

  public String getMessage() {
    return this.message;
  }


  public StatusType getStatusType() {
    return this.statusType;
  }


  @Override
  public String toString() {
    return "ValidationResult [statusType=" + this.statusType + ", message=" + this.message + "]";
  }
}
