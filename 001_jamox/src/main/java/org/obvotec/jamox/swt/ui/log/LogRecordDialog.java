/*
 * Shows one java.util.logging record in a resizable modal dialog with read-only date, level and
 * message fields and a single OK button. showLogRecordDialog builds the dialog, whose constructor
 * creates the widgets at once; loadRecord then fills them and open displays it. The message field
 * holds the raw message followed by the throwable's stack trace, if there is one.
 */
package org.obvotec.jamox.swt.ui.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.LogRecord;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class LogRecordDialog extends Dialog {

  private Text dateText;

  private Text levelText;

  private Text messageText;

  private LogRecordDialog(Shell parent) {
    super(parent);
    // create() runs here so that createDialogArea has already built the text fields; loadRecord is
    // called before open() and would otherwise find them null.
    create();
    getShell().setText(Messages.getString("LogRecordDialog.3")); //$NON-NLS-1$
  }

  @Override
  protected boolean isResizable() {
    return true;
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Two columns: each short label sits beside its value, while the message label and the message
    // box each span both columns on rows of their own.
    GridLayout gridLayout = new GridLayout(2, false);
    gridLayout.marginTop = 5;
    gridLayout.marginBottom = 5;
    composite.setLayout(gridLayout);

    Label dateLabel = new Label(composite, SWT.NULL);
    this.dateText = new Text(composite, SWT.SINGLE);
    this.dateText.setEditable(false);

    Label levelLabel = new Label(composite, SWT.NULL);
    this.levelText = new Text(composite, SWT.SINGLE);
    this.levelText.setEditable(false);

    Label messageLabel = new Label(composite, SWT.NULL);
    this.messageText = new Text(composite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
    this.messageText.setEditable(false);

    dateLabel.setText(Messages.getString("LogRecordDialog.0")); //$NON-NLS-1$
    levelLabel.setText(Messages.getString("LogRecordDialog.1")); //$NON-NLS-1$
    messageLabel.setText(Messages.getString("LogRecordDialog.2")); //$NON-NLS-1$

    GridData gridData = new GridData();
    dateLabel.setLayoutData(gridData);
    levelLabel.setLayoutData(gridData);

    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.horizontalSpan = 2;
    messageLabel.setLayoutData(gridData);

    // dateText and levelText share this one GridData object, so the widthHint set after the
    // assignment still applies to both.
    gridData = new GridData();
    this.dateText.setLayoutData(gridData);
    this.levelText.setLayoutData(gridData);
    gridData.widthHint = 300;

    gridData = new GridData(GridData.FILL_BOTH);
    gridData.horizontalSpan = 2;
    gridData.heightHint = 100;
    this.messageText.setLayoutData(gridData);
    return composite;
  }

  /*package*/void loadRecord(LogRecord record) {
    // The millis are boxed because DateFormat.format(Object) accepts a Number as milliseconds;
    // this is the same static formatter the table's date column uses.
    this.dateText.setText(LogView.format.format(Long.valueOf(record.getMillis())));
    this.levelText.setText(String.valueOf(record.getLevel()));
    this.messageText.setText(recordToString(record));
  }

  private String recordToString(LogRecord record) {
    StringBuilder sb = new StringBuilder();
    final Throwable thrown = record.getThrown();
    // getMessage is the raw message without parameter substitution; a null message appends the
    // text null.
    sb.append(record.getMessage());
    if (thrown != null) {
      StringWriter sw = new StringWriter();
      // Closing the PrintWriter flushes the trace into sw before sw is read.
      try (PrintWriter pw = new PrintWriter(sw)) {
        thrown.printStackTrace(pw);
      }
      sb.append("\n"); //$NON-NLS-1$
      sb.append(sw.toString());
    }
    return sb.toString();
  }

  /**
   * Action for {@link LogView}
   */
  public static void showLogRecordDialog(Shell shell, LogRecord record) {
    LogRecordDialog dialog = new LogRecordDialog(shell);
    dialog.loadRecord(record);
    dialog.open();
  }

}
