/*
 * Logging handler that forwards records to the single LogView. Records published before a view
 * registers are kept in startUpRecords and replayed by setLogView; later ones are added on the
 * display thread via syncExec, which blocks the publishing thread until the row exists.
 */
package org.obvotec.jamox.swt.ui.log;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.eclipse.swt.widgets.Display;

public final class LogViewHandler extends Handler {

  private List<LogRecord> startUpRecords = new ArrayList<>();
  /*package*/LogView logView;
  
  private Display display;
  
  private static LogViewHandler instance;
  
  public static LogViewHandler getInstance() {
    synchronized (LogViewHandler.class) {
      if (instance == null) {
        instance = new LogViewHandler();
      }
    }
    return instance;
  }

  private LogViewHandler() {
  }

  /**
   * {@link LogView} を設定し、それまでに溜まった記録を追加します。
   * @param logView
   */
  public void setLogView(LogView logView) {
    if (logView == null) {
      throw new IllegalArgumentException();
    }
    this.logView = logView;
    this.display = this.logView.getControl().getDisplay();

    // Replayed oldest first; since addRecord inserts at the top, the newest record still ends up
    // first.
    for (LogRecord r : this.startUpRecords) {
      this.logView.addRecord(r);
    }
    this.startUpRecords.clear();
  }

  @Override
  public void publish(final LogRecord record) {
    if (this.logView == null) {
      this.startUpRecords.add(record);
    } else {
      // Once the display is disposed, records are discarded.
      if (this.display.isDisposed()) {
        return;
      }
      this.display.syncExec(new Runnable() {
        @Override
        public void run() {
          LogViewHandler.this.logView.addRecord(record);
        }
      });
    }
  }

  @Override
  public void close() throws SecurityException {
    // no operation
  }

  @Override
  public void flush() {
    // no operation
  }
}
