/*
 * A tab folder that builds three tabs in order: the interactive console (selected at start), the
 * trouble table and the log view. Each view is created inside the folder and kept in a field for
 * the getters. The trouble table is also registered with the block diagram event broadcaster so it
 * receives diagram events. The constructor's call order fixes both the tab order and which tab
 * starts selected.
 */
package org.obvotec.jamox.swt.ui.console;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.swt.ui.log.LogView;
import org.obvotec.jamox.swt.ui.trouble.TroubleTableViewer;

/**
 * コンソールのフォルダ(コンソールとトラブルテーブルのタブ)
 */
public class ConsoleFolder extends CTabFolder {

	private ConsoleViewer console = null;
	private TroubleTableViewer troubleTable;
	private LogView logView = null;

	/**
	 * ConsoleFolder を作成する。
	 * 
	 * @param parent 親Composite
	 * @param style style
	 */
	public ConsoleFolder(Composite parent, int style) {
		super(parent, style);
		// Styling must be applied before the tabs are added. The order of the add calls below is
		// the tab order.
		initialize();
		addConsole();
		addTroubleTable();
		addLogView();
	}

	private void initialize() {
		this.setLayout(new GridLayout());

		this.setMaximizeVisible(false);
		this.setMinimizeVisible(false);
		// The selection background is drawn as a gradient using the 90 percent stop.
		this.setSelectionBackground(SwtColorUtil.TAB_BACK, new int[] {90}, true);
		this.setSelectionForeground(SwtColorUtil.TAB_FORE);
		this.setSimple(false);
		this.setTabHeight(24);
	}

	private void addConsole() {
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The console viewer lives in a wrapping composite so that the composite's grid layout,
		// not the viewer, fills the tab.
		this.console = new ConsoleViewer(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FLAT);

		CTabItem item = new CTabItem(this, SWT.BORDER);
		item.setControl(composite);
		item.setText(Messages.getString("ConsoleFolder.0")); //$NON-NLS-1$
		item.setImage(ImageManager.getViewIcon("console.gif")); //$NON-NLS-1$
		// The tab item's data holds its viewer, so code that has the item can reach the console.
		item.setData(console);

		// Makes the console the tab shown first.
		this.setSelection(item);
	}

	private void addTroubleTable() {
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		this.troubleTable = new TroubleTableViewer(composite);
		// Without this registration the trouble table would receive no block diagram events.
		Jamox.getInstance().getUI().getBlockDiagramEventBroadcaster().addListener(troubleTable);

		CTabItem item = new CTabItem(this, SWT.BORDER);
		item.setControl(composite);
		item.setText(Messages.getString("ConsoleFolder.1")); //$NON-NLS-1$
		item.setImage(ImageManager.getViewIcon("variableTable.gif")); //$NON-NLS-1$
		item.setData(troubleTable);
	}

	/**
	 * The log view supplies its own control to the tab, so no wrapping composite is created, and
	 * the item gets no data.
	 */
	private void addLogView() {
		this.logView = new LogView(this);

		CTabItem item = new CTabItem(this, SWT.BORDER);
		item.setControl(logView.getControl());
		item.setText(Messages.getString("ConsoleFolder.logTabName")); //$NON-NLS-1$
		item.setImage(ImageManager.getViewIcon("log.png")); //$NON-NLS-1$
	}

	/**
	 * コンソールを取得する。
	 * 
	 * @return コンソール
	 */
	public ConsoleViewer getConsole() {
		return console;
	}

	/**
	 * トラブルテーブルを取得する。
	 * 
	 * @return トラブルテーブル
	 */
	public TroubleTableViewer getTroubleTable() {
		return troubleTable;
	}

	/**
	 * ログビューを取得する。
	 * 
	 * @return ログビュー
	 */
	public LogView getLogView() {
		return logView;
	}
}
