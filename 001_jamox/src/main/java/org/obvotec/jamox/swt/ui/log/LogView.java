/*
 * Displays log records newest first in an SWT table whose rows carry the LogRecord as item data
 * and are drawn by hand: a level icon and the message in the first column, the formatted time in
 * the second. On construction the view registers itself with the LogViewHandler singleton, which
 * replays buffered records and then feeds new ones through addRecord. Double-clicking opens the
 * first selected record in LogRecordDialog, and a context menu offers the clear-logs action. The
 * static format is shared with that dialog.
 */
package org.obvotec.jamox.swt.ui.log;

import java.text.DateFormat;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.JamoxClassLoaderAccessor;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * ログの内容が表示されるテーブルクラスです。
 */
public class LogView {

  /**
   * メッセージの列
   */
  private static final int MESSAGE_COLUMN = 0;

  /**
   * 時刻の列
   */
  private static final int DATE_COLUMN = 1;

  /**
   * Serves both as the fixed row height and as the horizontal offset of the message text, so the
   * message starts just right of a 16-pixel icon slot.
   */
  private static final int ICON_SIZE = 16;

  /*package*/static DateFormat format = DateFormat.getDateTimeInstance();

  private Table table;
  private Image infoImage;
  private Image warningImage;
  private Image severeImage;

  /**
   * コンストラクタ
   * @param parent
   */
  public LogView(Composite parent) {
    this.table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
    this.table.setHeaderVisible(true);
    this.table.setLinesVisible(true);

    TableColumn messageColumn = new TableColumn(this.table, SWT.LEFT);
    messageColumn.setWidth(500);
    messageColumn.setResizable(true);
    messageColumn.setText(Messages.getString("LogView.0")); //$NON-NLS-1$
    TableColumn dateColumn = new TableColumn(this.table, SWT.LEFT);
    dateColumn.setWidth(150);
    dateColumn.setResizable(true);
    dateColumn.setText(Messages.getString("LogView.1")); //$NON-NLS-1$

    createContextMenu();
    loadImages();

    this.table.addListener(SWT.PaintItem, new Listener() {
      @Override
      public void handleEvent(Event event) {
        paint(event);
      }
    });
    this.table.addListener(SWT.EraseItem, new Listener() {
      @Override
      public void handleEvent(Event event) {
        // Clearing the FOREGROUND bit stops SWT drawing the item's own empty content, leaving the
        // foreground to paint while background and selection are still drawn natively.
        event.detail &= ~SWT.FOREGROUND;
      }
    });
    this.table.addListener(SWT.MeasureItem, new Listener() {
      @Override
      public void handleEvent(Event event) {
        event.height = ICON_SIZE;
      }
    });

    this.table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseDoubleClick(MouseEvent e) {
        openLogRecordView();
      }
    });

    // Registered last, once the table exists, because the handler immediately adds any records it
    // buffered before a view was set.
    LogViewHandler.getInstance().setLogView(this);
  }

  private void createContextMenu() {
    MenuManager menu = new MenuManager();
    menu.add(AllAction.CLEAR_LOGS);
    this.table.setMenu(menu.createContextMenu(this.table));
  }

  private void loadImages() {
    this.infoImage = ImageManager.getViewIcon("log/info.png"); //$NON-NLS-1$
    this.warningImage = ImageManager.getViewIcon("log/warning.png"); //$NON-NLS-1$
    this.severeImage = ImageManager.getViewIcon("log/severe.png"); //$NON-NLS-1$
  }

  /**
   * {@link Control}<br>
   * @return a {@link Control}
   */
  public Control getControl() {
    return this.table;
  }

  /**
   * Opens a {@link LogRecordDialog}.
   */
  /*package*/void openLogRecordView() {
    TableItem[] selection = this.table.getSelection();
    if (selection.length == 0) {
      return;
    }

    JamoxUI ui = Jamox.getInstance().getUI();
    // The dialog needs the SWT Shell, so any other active UI raises
    // IllegalPlatformAccessException.
    if (!(ui instanceof SwtJamoxUI)) {
      throw new IllegalPlatformAccessException();
    }

    // With several rows selected, only the first one is shown.
    LogRecordDialog.showLogRecordDialog(((SwtJamoxUI) ui).getShell(), (LogRecord) selection[0].getData());
  }

  /**
   * {@link LogRecord} をテーブルの先頭に追加します。
   * @param record
   */
  void addRecord(LogRecord record) {
    // Records that arrive after the table is disposed are dropped without notice.
    if (this.table.isDisposed()) {
      return;
    }
    // Index 0 inserts at the top, so the newest record appears first.
    TableItem item = new TableItem(this.table, SWT.NONE, 0);
    item.setData(record);
  }

  protected void paint(Event e) {
    TableItem item = (TableItem) e.item;
    LogRecord record = (LogRecord) item.getData();
    int column = e.index;
    int x = e.x;
    int y = e.y;
    GC gc = e.gc;
    switch (column) {
      case MESSAGE_COLUMN: {
        Image image;
        // Levels are compared by identity with these three constants; any other level, such as
        // CONFIG or FINE, gets no icon, yet its text is still shifted 16 pixels right.
        if (record.getLevel() == Level.INFO) {
          image = this.infoImage;
        } else if (record.getLevel() == Level.WARNING) {
          image = this.warningImage;
        } else if (record.getLevel() == Level.SEVERE) {
          image = this.severeImage;
        } else {
          image = null;
        }
        if (image != null) {
          gc.drawImage(image, x, y);
        }
        // Text is drawn 3 pixels below the cell top and, in this column, 16 pixels right of it,
        // past the icon slot.
        y += 3;
        x += ICON_SIZE;
        gc.drawText(record.getMessage(), x, y);
        break;
      }
      case DATE_COLUMN: {
        // The date gets a 5-pixel left margin and the same 3-pixel drop as the message.
        x += 5;
        y += 3;
        gc.drawText(format.format(Long.valueOf(record.getMillis())), x, y);
        break;
      }
      default: {
        // do nothing
      }
    }
  }

  /**
   * Opens the table in its own window and fills it with 100 records at random levels; the class
   * path accessor is set before the constructor loads its icons.
   */
  public static void main(String[] args) {
    ClassPathManager.setAccessor(new JamoxClassLoaderAccessor(LogView.class));
    Display display = new Display();
    Shell shell = new Shell(display);
    shell.setLayout(new FillLayout());

    LogView table = new LogView(shell);
    shell.pack();
    shell.open();

    Level[] levels = new Level[] {Level.FINEST, Level.FINER, Level.CONFIG, Level.INFO, Level.WARNING, Level.SEVERE};
    for(int i=0;i<100;i++) {
      // Math.random() lies in [0,1), so multiplying by 6 and truncating gives an index from 0 to
      // 5.
      Level level = levels[(int)(Math.random() * levels.length)];
      table.addRecord(new LogRecord(level, "Log" + i)); //$NON-NLS-1$
    }

    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    display.dispose();
  }

  /**
   * 全ての項目を削除します。
   */
  public void clear() {
    this.table.clearAll();
    // setItemCount(0) is what removes the rows themselves.
    this.table.setItemCount(0);
  }

}
