package org.obvotec.jamox.core.model.parameter;

import java.text.MessageFormat;

/**
 * ラインへの設定を保持します.
 *
 */
final class LineAttribute {

  /**
   * {@link LineAttribute}に変換します.
   * 
   * @param value 変換される文字列
   * @return {@link LineAttribute}
   */
  static LineAttribute parse(final String value) {
    String[] split;

    // String.split drops trailing empty strings, so "out:" would give one part. This branch keeps
    // the empty value as the second part.
    if (value.endsWith(":")) { //$NON-NLS-1$
      split = new String[] { value.substring(0, value.length() - 1), "" }; //$NON-NLS-1$
    } else {
      split = value.split("\\:"); //$NON-NLS-1$
    }

    // With assertions off, text with extra colons keeps only its first two parts. Text with no
    // colon then fails at split[1] with ArrayIndexOutOfBoundsException.
    assert split.length == 2 : "Illegal format : " + value; //$NON-NLS-1$

    return new LineAttribute(split[0], split[1]);
  }

  private String name;

  private String value;

  /**
   * コンストラクタ.
   * 
   * @param name 名前
   * @param value 値
   */
  LineAttribute(final String name, final String value) {
    // Neither part may be null, so paramString never prints "null".
    if (name == null || value == null)throw new NullPointerException();
    
    this.name = name;
    this.value = value;
  }
  
  /**
   * 名前を返します.
   * @return 名前
   */
  String getName() {
    return this.name;
  }
  
  /**
   * 名前を設定します.
   * @param name 名前
   */
  void setName(final String name) {
    this.name = name;
  }
  
  /**
   * 値を返します.
   * @return 値
   */
  String getValue() {
    return this.value;
  }
  
  /**
   * 値を設定します.
   * @param value 値
   */
  void setValue(final String value) {
    this.value = value;
  }
  
  /**
   * パラメータの文字列を返します.
   * @return パラメータ
   */
  String paramString() {
    // This is read back by parse only while neither name nor value contains a colon; an empty
    // value is fine.
    return String.format("%s:%s", this.name, this.value); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return MessageFormat.format("LineAttribute [name={0}, value={1}]", this.name, this.value); //$NON-NLS-1$
  }
}
