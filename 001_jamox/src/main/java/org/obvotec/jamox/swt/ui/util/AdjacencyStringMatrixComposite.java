/*
 * Shows a square adjacency matrix of string weights as an SWT table, with a header row and a
 * header column that number nodes from 1. The constructor builds the table once. Later, calling
 * setAdjacencyStringMatrix and then update disposes every row and column and rebuilds the table
 * from the new matrix.
 */
package org.obvotec.jamox.swt.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

/**
 * 隣接行列を表示するコンポジットクラスです．<br>
 * <br>
 *
 */
public class AdjacencyStringMatrixComposite {

	private Composite parent;
	private DoubleAdjacencyStringMatrix mat;
	private Table table;

	/**
	 * コンストラクタです．<br>
	 * <br>
	 * @param parent parent
	 * @param mat 行列
	 */
	public AdjacencyStringMatrixComposite(Composite parent, DoubleAdjacencyStringMatrix mat) {
		this.parent = parent;
		this.mat = mat;
		initializeTable();
		createTable();
	}

	/**
	 * テーブルを初期化します。
	 */
	private void initializeTable() {
		table = new Table(parent, SWT.BORDER);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
	}

	/**
	 * 表を作成する。
	 */
	public void createTable() {
		// A null matrix leaves the table empty.
		if (mat == null) {
			return;
		}

		int size = this.mat.size();
		// Builds size + 1 columns: a blank corner header, then 1 to size. For size 3 the headers
		// are blank, 1, 2, 3.
		for (int i = 0; i < size + 1; i++) {
			if (i == 0) {
				new TableColumn(table, SWT.NULL).setText("   "); //$NON-NLS-1$
			} else {
				new TableColumn(table, SWT.NULL).setText("" + i); //$NON-NLS-1$
			}
		}

		for (int i = 0; i < size; i++) {
			String[] row = new String[size + 1];
			row[0] = String.valueOf(i + 1);
			for (int j = 1; j < size + 1; j++) {
				// Node indices passed to the matrix are 1-based: row i asks for the edges from i+1
				// to 1 through size.
				row[j] = (this.mat.getWeightOfEdge(i + 1, j));
			}
			TableItem tableItem = new TableItem(table, SWT.NULL);
			tableItem.setText(row);
		}

		TableColumn[] columns = table.getColumns();
		for (int i = 0; i < columns.length; i++) {
			columns[i].pack();
		}
		table.update();
	}

	/**
	 * テーブルをクリアします。
	 */
	public void clearTable() {
		// createTable only appends, so columns and items must be disposed first, or a rebuild
		// would duplicate them.
		for (TableItem item : table.getItems()) {
			item.dispose();
		}
		for (TableColumn column : table.getColumns()) {
			column.dispose();
		}
	}

	/**
	 * 隣接行列を設定します。
	 * @param mat
	 */
	public void setAdjacencyStringMatrix(DoubleAdjacencyStringMatrix mat) {
		this.mat = mat;
	}

	/**
	 * テーブルをアプデートします。
	 */
	public void update() {
		clearTable();
		createTable();
	}

}
