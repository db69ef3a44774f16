/*
 * Builds a six-column trouble table inside its own grid composite and keeps its rows in step with
 * the diagram. It declares interest in add, remove, edit, editor-change and select events. On each
 * update it shows either every Status of the active system or only those of the blocks currently
 * selected. Row text comes from TroubleTableLabelProvider, and a row selection is handed to
 * TroubleTableSelectionCahngeListener, which selects the matching figure.
 */
package org.obvotec.jamox.swt.ui.trouble;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.IEvent;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Troubleのテーブルを表示するビューです．<br>
 * <br>
 */
public class TroubleTableViewer implements BlockDiagramEventListener {

	/**
	 * Created once in initializeTable, and every other method reads it, so the constructor must
	 * run first.
	 */
	private TableViewer tableViewer;

	/**
	 * インスタンスを生成します。
	 * @param parent
	 */
	public TroubleTableViewer(Composite parent) {
		initializeTable(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
	}

	/**
	 * TableViewerを生成します。
	 * @param parent
	 *            parent
	 * @param style
	 *            スタイル
	 */
	private void initializeTable(Composite parent, int style) {
		// The table sits in its own zero-margin composite, so FILL_BOTH on both levels lets it
		// take all the space the parent gives.
		Composite tableComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		tableComposite.setLayout(layout);
		GridData g = new GridData(GridData.FILL_BOTH);
		tableComposite.setLayoutData(g);

		tableViewer = new TableViewer(tableComposite, style);
		tableViewer.addSelectionChangedListener(new TroubleTableSelectionCahngeListener());

		// ArrayContentProvider takes the List passed to setElement directly and makes one row per
		// Status.
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setLabelProvider(new TroubleTableLabelProvider());
		tableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.getTable().setHeaderVisible(true);

		initTableColumn();
	}

	/**
	 * 表示するテーブルカラムを決定します。
	 */
	private void initTableColumn() {

		// 表示させるテーブル名を書き込む。
		String[] columnNames = new String[] {
				Messages.getString("TroubleTableViewer.4"), //$NON-NLS-1$
				Messages.getString("TroubleTableViewer.0"), //$NON-NLS-1$
				Messages.getString("TroubleTableViewer.5"), //$NON-NLS-1$
				Messages.getString("TroubleTableViewer.1"), //$NON-NLS-1$
				Messages.getString("TroubleTableViewer.2"), //$NON-NLS-1$
				Messages.getString("TroubleTableViewer.3") }; //$NON-NLS-1$
		tableViewer.setColumnProperties(columnNames);

		// 実際にテーブルカラムを作成する。
		Table table = tableViewer.getTable();

		// Columns are created in the order the label provider indexes them: 0 id, 1 name, 2 type,
		// 3 level, 4 description, 5 resource. Widths are in pixels.
		TableColumn tableColumnId = new TableColumn(table, SWT.LEFT);
		tableColumnId.setText(columnNames[0]);
		tableColumnId.setWidth(50);

		TableColumn tableColumnName = new TableColumn(table, SWT.LEFT);
		tableColumnName.setText(columnNames[1]);
		tableColumnName.setWidth(100);

		TableColumn tableColumnBlockName = new TableColumn(table, SWT.LEFT);
		tableColumnBlockName.setText(columnNames[2]);
		tableColumnBlockName.setWidth(100);

		TableColumn tableColumnLevel = new TableColumn(table, SWT.LEFT);
		tableColumnLevel.setText(columnNames[3]);
		tableColumnLevel.setWidth(75);

		TableColumn tableColumnDescription = new TableColumn(table, SWT.LEFT);
		tableColumnDescription.setText(columnNames[4]);
		tableColumnDescription.setWidth(300);

		TableColumn tableColumnResource = new TableColumn(table, SWT.NONE);
		tableColumnResource.setText(columnNames[5]);
		tableColumnResource.setWidth(300);

	}

	/**
	 * 要素を設定します。
	 * @param collection 要素
	 */
	public void setElement(List<Status> collection) {
		try {
			// Replaces the whole table content with the given list. Exceptions from setInput are
			// caught and ignored.
			this.tableViewer.setInput(collection);
		} catch (Exception exception) {
			// do nothing
		}
	}

	/**
	 * フォーカスがセットされたかどうかを返します。
	 * @return フォーカスがセットされたかどうか
	 */
	public boolean setFocus() {
		return this.tableViewer.getTable().setFocus();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EnumSet<EventType> getType() {
		return EnumSet.of(EventType.ADD, EventType.REMOVE, EventType.EDIT, EventType.CHANGE_EDITOR, EventType.SELECT);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(IEvent event) {
		// The event itself is not inspected, and the table is rebuilt from the active system's
		// current state. Nothing changes when no system is active.
		SystemData element = Jamox.getInstance().getUI().getActiveSystemData();
		if (element == null) {
			return;
		}

		// With no selected block figures, the table lists the whole system's Status list.
		// Otherwise it joins the Status lists of the referenced blocks in selection order, so two
		// selected blocks with 3 and 2 entries give 5 rows.
		if (element.getSelectedBlockFigureList().isEmpty()) {
			setElement(element.getStatusList());
		} else {
			List<Status> selectedElementStatusList = new ArrayList<Status>();
			for (BlockFigure anElement : element.getSelectedBlockFigureList()) {
				BlockModel block = anElement.getRefBlock();
				selectedElementStatusList.addAll(block.getStatusList());
			}
			setElement(selectedElementStatusList);
		}
	}
}
