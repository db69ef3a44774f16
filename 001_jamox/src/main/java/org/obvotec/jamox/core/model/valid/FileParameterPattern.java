/*
 * Treats the parameter as a file path string: validate checks it against the file system, and
 * getValue returns the text unchanged. File-system problems produce INFO results rather than
 * errors. Only a path that passes these checks reaches the validateFile hook, which subclasses
 * override to add rules such as extension checks.
 */
package org.obvotec.jamox.core.model.valid;

import java.io.File;
import java.text.MessageFormat;

import org.obvotec.jamox.action.ParameterFormatException;

/**
 * ファイルを指定するパターン。指定されたファイルが存在することをバリデーションとして検査する。
 *
 */
public class FileParameterPattern implements IParameterPattern<String>, RawParameterPattern {

  /**
   * When true, validate checks that the file can be written; when false, it checks that the file
   * exists and can be read.
   */
  private boolean forOutput = false;

  /**
   * コンストラクタ。
   */
  public FileParameterPattern() {
    this(false);
  }

  /**
   * 出力用パラメターを作成するの、コンストラクタ。
   * @param forOutput 出力パラメターの場合
   */
  public FileParameterPattern(final boolean forOutput) {
    this.forOutput = forOutput;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return Messages.getString("FileParameterPattern.1"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getValue(final String value) throws ParameterFormatException {
    return value;
  }

  /**
   * 入力されたファイルのバリデーションを作成する。
   *
   * @param value 文字列
   * @return バリデーション結果
   */
  @Override
  public ValidationResult validate(final String value) {
    File f = new File(value);

    if (this.forOutput) {
      File parent = f.getParentFile();
      // A bare name such as "out.csv" has no parent in File, so it gets this result, just as a
      // path whose directory is not writable does.
      if (parent == null || !parent.canWrite()) {
        return ValidationResult.info(MessageFormat.format(Messages.getString("FileParameterPattern.2"), value)); //$NON-NLS-1$
      }
      // A file that does not exist yet passes here; only an existing file that cannot be written
      // is reported.
      if (f.exists() && !f.canWrite()) {
        return ValidationResult.info(MessageFormat.format(Messages.getString("FileParameterPattern.3"), value)); //$NON-NLS-1$
      }
    } else {
      if (!f.exists()) {
        return ValidationResult.info(MessageFormat.format(Messages.getString("FileParameterPattern.4"), value)); //$NON-NLS-1$
      }
      if (!f.canRead()) {
        return ValidationResult.info(MessageFormat.format(Messages.getString("FileParameterPattern.5"), value)); //$NON-NLS-1$
      }
    }
    return validateFile(f);
  }

  /**
   * ファイルに特化したバリデーションを実施する。
   *
   * @param file ファイル
   * @return バリデーション結果
   */
  protected ValidationResult validateFile(final File file) {
    return ValidationResult.ok();
  }
}
