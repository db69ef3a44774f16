/*
 * Adds a file-name suffix check to file validation: the inherited validate first runs its
 * existence and permission checks, then calls validateFile here. Extensions are lower-cased once
 * at construction and file names at check time, so the comparison ignores case.
 */
package org.obvotec.jamox.core.model.valid;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;

/**
 * ファイル拡張子で入力を検査するパターン。
 *
 */
public class FileExtensionParameterPattern extends FileParameterPattern {

  final String[] extensions;

  /**
   * コンストラクタ。
   * @param extensions ファイルの拡張子
   */
  public FileExtensionParameterPattern(final String... extensions) {
    this(false, extensions);
  }

  /**
   * コンストラクタ。
   * @param forOutput 出力のための入力かどうか
   * @param extensions ファイルの拡張子
   */
  public FileExtensionParameterPattern(final boolean forOutput, final String... extensions) {
    super(forOutput);
    // At least one extension is needed; a null or empty list fails at construction.
    if (extensions == null || extensions.length == 0) {
      throw new IllegalArgumentException();
    }
    String[] ext = new String[extensions.length];
    for (int i = 0; i < ext.length; i++) {
      ext[i] = extensions[i].toLowerCase();
    }
    this.extensions = ext;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ValidationResult validateFile(final File file) {
    String name = file.getName().toLowerCase();
    for (int i = 0; i < this.extensions.length; i++) {
      // This is a plain suffix test with no dot: for extension "mm", both "a.MM" and "programm"
      // pass, since the name is lower-cased before comparing.
      if (name.endsWith(this.extensions[i])) {
        return ValidationResult.ok();
      }
    }
    return ValidationResult.error(MessageFormat.format(Messages.getString("FileExtensionParameterPattern.0"), Arrays.toString(this.extensions))); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return MessageFormat.format(Messages.getString("FileExtensionParameterPattern.1"), Arrays.toString(this.extensions)); //$NON-NLS-1$
  }
}
