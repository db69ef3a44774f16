package org.obvotec.jamox.action.realtime.subsystem;

/**
 * 生成するコードの文字列を扱うユーティリティです。
 */
public class StringNodeUtil {

  private StringNodeUtil() {
  }

  /**
   * 改行文字を取り除きます。
   * @param text 文字列
   * @return 改行文字を取り除いた文字列
   */
  public static String removeLineSeparator(String text) {
    // CR and LF are removed separately, so "\r\n", a lone "\r" and a lone "\n" are all stripped.
    return text.replace("\r", "").replace("\n", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }
}
