/*
 * A tab folder with two tabs: the variable table, which is selected at start, and a list of
 * functions. The variable table is kept in a field so that focus and configuration loading and
 * storing can be forwarded to it. The function list is not kept after the constructor. The
 * constructor styles the folder first, then adds the variable tab, then the function tab, so the
 * variable tab comes first.
 */
package org.obvotec.jamox.swt.ui.variable;

import org.apache.commons.configuration.Configuration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.resource.ConfigurationClient;
import org.obvotec.jamox.swt.ui.function.FunctionListView;

public class VariableTableFolder extends CTabFolder implements ConfigurationClient {
  private VariableTable variableTable = null;

  public VariableTableFolder(Composite parent, int style) {
    super(parent, style);
    initialize();

    addVariableTable();
    addFunctionListTable();
  }

  private void initialize() {
    setLayout(new GridLayout());
    setMaximizeVisible(false);
    setMinimizeVisible(false);
    setSelectionBackground(SwtColorUtil.TAB_BACK, new int[] {90}, true);
    setSelectionForeground(SwtColorUtil.TAB_FORE);
    setSimple(false);
    setTabHeight(24);
  }

  private void addFunctionListTable() {
    CTabItem item = new CTabItem(this, SWT.BORDER);
    Composite composite = new Composite(this, SWT.NONE);
    composite.setLayout(new FillLayout());
    // FillLayout lets the function view fill its tab. Its functions are loaded only after the tab
    // item is set up.
    FunctionListView fview = new FunctionListView(composite);

    item.setControl(composite);
    item.setText("Functions");
    // The function tab's data is its composite, while the variable tab's data is the
    // VariableTable, so code reading getData must expect a different type for each tab.
    item.setData(composite);

    fview.loadFunctions();
  }

  private void addVariableTable() {
    Composite composite = new Composite(this, SWT.NONE);
    composite.setLayout(new GridLayout());
    this.variableTable = new VariableTable(composite);

    CTabItem item = new CTabItem(this, SWT.BORDER);
    item.setControl(composite);
    item.setText(Messages.getString("VariableTableFolder.0")); //$NON-NLS-1$
    item.setImage(ImageManager.getViewIcon("variableTable.gif")); //$NON-NLS-1$
    item.setData(this.variableTable);

    // Selects the variable tab, which is the one shown when the folder first appears.
    this.setSelection(item);
  }

  /**
   * 変数テーブルを返します。
   * 
   * @return 変数テーブル
   */
  public VariableTable getVariableTable() {
    return this.variableTable;
  }

  public boolean setFocus() {
    // variableTable is assigned in the constructor, so these forwarding methods never see it null
    // after construction.
    return this.variableTable.setFocus();
  }

  public void loadConfiguration(Configuration configuration) {
    this.variableTable.loadConfiguration(configuration);
  }

  public void storeConfiguration(Configuration configuration) {
    this.variableTable.storeConfiguration(configuration);
  }

}
