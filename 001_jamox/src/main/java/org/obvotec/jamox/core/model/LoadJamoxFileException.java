package org.obvotec.jamox.core.model;

/**
 * Jamox ファイルのロードに失敗したことを示す例外.
 */
public class LoadJamoxFileException extends RuntimeException {

  /**
   * A fixed value keeps the serialized form compatible across builds.
   */
  private static final long serialVersionUID = 2620679143719310397L;

  /**
   * コンストラクタ.
   * 
   * @param e cause
   */
  public LoadJamoxFileException(Throwable e) {
    super(e);
  }
}
