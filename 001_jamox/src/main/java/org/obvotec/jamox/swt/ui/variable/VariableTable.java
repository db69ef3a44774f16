/*
 * Shows the engine's external variables as a table of names and values. The constructor registers
 * the table as a property-change listener on the shared MaTXDriver. From then on, each change
 * event calls update(), which swaps the input for MMEngine.getExternalVariableTable() on the UI
 * thread, and setNeedUpdate(false) suspends that refresh. A double-click and the context menu hand
 * off to shared AllAction actions. Loading and storing configuration go through
 * VariableTablePreferencesHandler, whose load ends with a call to update().
 */
package org.obvotec.jamox.swt.ui.variable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.configuration.Configuration;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableColumn;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MaTXDriver;
import org.obvotec.jamox.resource.ConfigurationClient;

/**
 * 変数の情報を格納します。
 * 
 * 
 */
public class VariableTable extends TableViewer implements PropertyChangeListener, ConfigurationClient {

  /**
   * Read by propertyChange. It starts true, so changes refresh the table until
   * setNeedUpdate(false) is called.
   */
  private boolean isNeedUpdate = true;
  private VariableTablePreferencesHandler configHandler;

  /**
   * コンストラクタ
   * 
   * @param parent 親コンポジット
   */
  public VariableTable(Composite parent) {
    super(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    MaTXDriver maTXDriver = MMEngine.getMaTXDriver();
    maTXDriver.addPropertyChangeListener(this);

    // ArrayContentProvider makes one row per element of the input array or collection. The rows
    // must be Variables because VariableLabelProvider casts them.
    setContentProvider(new ArrayContentProvider());
    setLabelProvider(new VariableLabelProvider());
    TableViewer viewer = this;
    GridData data = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
    viewer.getTable().setLayoutData(data);
    viewer.getTable().setLinesVisible(true);
    viewer.getTable().setHeaderVisible(true);
    viewer.getTable().addMouseListener(new MouseListener() {
      public void mouseDoubleClick(MouseEvent e) {
        AllAction.SHOW_VARIABLE_DIALOG.run();
      }

      public void mouseDown(MouseEvent e) {}

      public void mouseUp(MouseEvent e) {}
    });
    viewer.getTable().addMenuDetectListener(new MenuDetectListener() {
      public void menuDetected(MenuDetectEvent e) {
        // A new MenuManager and context menu are built on every menu-detect event and attached to
        // the table just before the menu opens.
        VariableTable.this.getTable().setMenu(getPopupMenu().createContextMenu(VariableTable.this.getTable()));
      }
    });

    // The column properties are the localized header texts, so a cell modifier that matches
    // properties by name compares against these same strings.
    final String[] colNames = new String[] {Messages.getString("VariableTable.0"), Messages.getString("VariableTable.1")};
    this.setColumnProperties(colNames);

    TableColumn column0 = new TableColumn(viewer.getTable(), SWT.NONE);
    column0.setText(colNames[0]);

    TableColumn column1 = new TableColumn(viewer.getTable(), SWT.LEFT);
    column1.setText(colNames[1]);

    TableColumn[] columns = viewer.getTable().getColumns();
    for (int i = 0; i < columns.length; i++) {
      // Both columns start at a fixed width of 100 pixels.
      columns[i].setWidth(100);
    }

    // Created last, once the table and its columns exist, so the handler's update() call after
    // loading acts on a ready viewer.
    this.configHandler = new VariableTablePreferencesHandler(this);
  }

  MenuManager getPopupMenu() {
    MenuManager popupMenu = new MenuManager();
    popupMenu.add(AllAction.SHOW_VARIABLE_DIALOG);
    popupMenu.add(AllAction.REMOVE_SELECTED_VARIABLE);
    popupMenu.add(new Separator());
    popupMenu.add(AllAction.OPEN_MMFILE);
    popupMenu.add(AllAction.SAVE_MMFILE);
    popupMenu.add(new Separator());
    popupMenu.add(AllAction.CLEAR_TABLE);

    return popupMenu;
  }

  /**
   * テーブルの中身をアップデートします。
   */
  public void update() {
    // Returns early once the control is gone, for example when a change event arrives after the
    // table was disposed.
    if (getControl() == null || getControl().isDisposed()) return;
    final Display display = getControl().getDisplay();
    if (getControl() == null || display.isDisposed()) return;
    // asyncExec runs setInput on the UI thread, because change events may come from another
    // thread. The variable list is read when the runnable runs, not when the event fired.
    display.asyncExec(new Runnable() {
      public void run() {
        setInput(MMEngine.getExternalVariableTable());
      }
    });
  }

  public boolean setFocus() {
    return this.getTable().setFocus();
  }

  /*
   * (非 Javadoc)
   * 
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Events that arrive while isNeedUpdate is false are dropped, not queued. Setting it back to
    // true does not refresh the table until the next event.
    if (this.isNeedUpdate) {
      this.update();
    }
  }

  /**
   * パラメータをセットします。
   * 
   * @param isNeedUpdate パラメータ
   */
  public void setNeedUpdate(boolean isNeedUpdate) {
    this.isNeedUpdate = isNeedUpdate;
  }

  public void loadConfiguration(Configuration configuration) {
    this.configHandler.loadConfiguration(configuration);
  }

  public void storeConfiguration(Configuration configuration) {
    this.configHandler.storeConfiguration(configuration);
  }

}
