/*
 * Provides a black text console in which output is appended to a text pane and input is read back
 * by waiting threads. Key events from the pane are stored in lastEvent and announced with
 * notifyAll on the view's monitor. read waits for a typed character, and readLine waits for Enter
 * and then returns the text after the prompt. userInputOffset marks where the current input begins
 * and keeps the prompt and earlier output from being deleted.
 */
package org.obvotec.jamox.core.swing.debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ConsoleView extends JComponent {
  private static final long serialVersionUID = 2191537418887842459L;

  private JScrollPane scrollPane;
  private JTextPane textPane = new JTextPane();
  private KeyEvent lastEvent;
  private int userInputOffset;

  public ConsoleView() {
    scrollPane = new JScrollPane(textPane);
    this.setLayout(new BorderLayout());
    this.add(scrollPane);

    textPane.addKeyListener(new KeyListener());
    textPane.setBackground(Color.BLACK);
    textPane.setForeground(Color.WHITE);
    textPane.setCaretColor(Color.WHITE);
    textPane.getCaretPosition();
  }

  Point getPopupLocation() {
    Rectangle2D r;
    try {
      // The caret's on-screen rectangle, shifted down by one line height, gives a point just below
      // the current line; if the caret position is invalid, (0, 0) is returned.
      r = textPane.modelToView2D(textPane.getCaretPosition());
    } catch (BadLocationException e1) {
      return new Point();
    }
    int lineHeight = textPane.getFontMetrics(textPane.getFont()).getHeight();
    return new Point((int) r.getX(), (int) r.getY() + lineHeight);
  }

  public void print(String text) {
    print(text, null);
  }

  public void printError(String text) {
    SimpleAttributeSet set = new SimpleAttributeSet();
    set.addAttribute(StyleConstants.Foreground, Color.RED);
    print(text, set);
  }

  public void printErrorln(String text) {
    printError(text + "\n");
  }

  private void print(String text, AttributeSet attrSet) {
    // Text is always inserted at the end of the document, not at the caret, and a null attribute
    // set keeps the default style.
    int offset = textPane.getDocument().getLength();
    try {
      textPane.getDocument().insertString(offset, text, attrSet);
    } catch (BadLocationException e) {
      throw new RuntimeException(e);
    }
  }

  public void println(String text) {
    print(text + "\n");
  }

  public char read() throws InterruptedException {
    do {
      synchronized (this) {
        // Each wakeup re-checks the stored event, so an Enter release, which is not a KEY_TYPED
        // event, sends the loop back to waiting.
        wait();
      }
    } while (lastEvent == null || lastEvent.getID() != KeyEvent.KEY_TYPED);
    char keyChar = lastEvent.getKeyChar();
    return keyChar;
  }

  public String readLine() throws InterruptedException {
    print(">");
    // Everything after this offset is the answer; the caret moves there so typing starts after the
    // prompt.
    userInputOffset = textPane.getDocument().getLength();
    textPane.setCaretPosition(userInputOffset);
    while (lastEvent == null || lastEvent.getKeyCode() != KeyEvent.VK_ENTER) {
      synchronized (this) {
        wait();
      }
    }
    // Clearing the event keeps the next readLine from returning at once on the same Enter.
    lastEvent = null;
    int length = textPane.getDocument().getLength() - userInputOffset;
    try {
      return textPane.getText(userInputOffset, length);
    } catch (BadLocationException e) {
      // 実行されない
      throw new RuntimeException(e);
    }
  }

  public String getUserInputText() {
    int length = textPane.getDocument().getLength() - userInputOffset;
    try {
      return textPane.getText(userInputOffset, length);
    } catch (BadLocationException e) {
      // 実行されない
      throw new RuntimeException(e);
    }
  }

  class KeyListener extends KeyAdapter {
    @Override
    public void keyPressed(KeyEvent e) {
      int keyCode = e.getKeyCode();
      int caretIndex = textPane.getCaretPosition();
      switch (keyCode) {
      case KeyEvent.VK_BACK_SPACE:
        if (userInputOffset >= caretIndex) {
          e.consume();
        }
        break;
      case KeyEvent.VK_DELETE:
        // Delete is blocked while the caret is at most one past the input start; with offset 10, a
        // caret at 10 or at 11 consumes the key.
        if (userInputOffset >= caretIndex - 1) {
          e.consume();
        }
        break;
      default:
        break;
      }
    }

    @Override
    public void keyReleased(KeyEvent e) {
      int keyCode = e.getKeyCode();
      switch (keyCode) {
      case KeyEvent.VK_ENTER:
        e.consume();
        notifyKeyEvent(e);
        return;
      default:
        break;
      }
    }

    @Override
    public void keyTyped(KeyEvent e) {
      notifyKeyEvent(e);
    }

    private void notifyKeyEvent(KeyEvent e) {
      synchronized (ConsoleView.this) {
        lastEvent = e;
        ConsoleView.this.notifyAll();
      }
    }
  }
}
