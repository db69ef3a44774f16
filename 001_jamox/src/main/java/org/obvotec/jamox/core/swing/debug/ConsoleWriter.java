/*
 * A Writer that forwards each written chunk as a string to a ConsoleView, queuing the print on the
 * Swing event dispatch thread so that any thread may write.
 */
package org.obvotec.jamox.core.swing.debug;

import java.io.Writer;

import javax.swing.SwingUtilities;

/**
 * 書き込まれた文字を{@link ConsoleView}に出力するライターです。出力はイベントディスパッチスレッドで行います。
 */
public class ConsoleWriter extends Writer {

  private final ConsoleView consoleView;

  /**
   * @param consoleView 出力先のコンソール
   */
  public ConsoleWriter(ConsoleView consoleView) {
    this.consoleView = consoleView;
  }

  @Override
  public void write(char[] cbuf, int off, int len) {
    // The text is copied now because the caller may reuse the buffer before the queued task runs.
    final String text = new String(cbuf, off, len);
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        ConsoleWriter.this.consoleView.print(text);
      }
    });
  }

  /**
   * Nothing is buffered here, so there is nothing to flush.
   */
  @Override
  public void flush() {
    // empty
  }

  @Override
  public void close() {
    // empty
  }
}
