/*
 * Shows the parameters of one block's system operator in a four-column JFace table; only the value
 * column can be edited, through a text cell editor. The localized column titles double as column
 * properties, which ParameterTableCellModifier maps back to indices. After a successful edit the
 * modifier calls setInput, which reloads the parameter set and notifies the
 * ParameterChangeListener.
 */
package org.obvotec.jamox.swt.ui.parameter;

import java.util.Set;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;

public class ParameterTable {
	private TableViewer viewer;
	private ParameterTableCellModifier cellModifier;

	private BlockModel block;
	private ParameterChangeListener listener;
	private boolean isModified = false;

	public ParameterTable(final Composite parent, final BlockModel blk, final ParameterChangeListener listener) {
		block = blk;
		this.listener = listener;
		viewer = new TableViewer(parent, SWT.FLAT | SWT.FULL_SELECTION | SWT.BORDER);
		final Table table = viewer.getTable();
		table.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		table.setLinesVisible(true);
		
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new ParameterLabelProvider());
		
		table.setHeaderVisible(true);
		final String[] colNames = new String[] { Messages.getString("ParameterTable.0"), Messages.getString("ParameterTable.1"), Messages.getString("ParameterTable.2"), Messages.getString("ParameterTable.3") };
		// The column properties are the same localized titles shown in the headers, so the cell
		// modifier finds a column by comparing these strings.
		viewer.setColumnProperties(colNames);
		
		final CellEditor[] cellEditors = new CellEditor[4];
		// Only index 2, the value column, gets an editor. The null entries leave the other columns
		// without one.
		cellEditors[2] = new TextCellEditor(table);
		viewer.setCellEditors(cellEditors);
		cellModifier = new ParameterTableCellModifier(colNames, cellEditors, this);
		viewer.setCellModifier(cellModifier);

		for (int i = 0; i < colNames.length; i++) {
			final TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(colNames[i]);
		}

		// The input is set before packing, so the columns size to the actual parameter texts.
		setInput();
		
		for (final TableColumn col : table.getColumns()) {
			col.pack();
			
			// Packed widths are clamped to 75..150 pixels. For example, a packed width of 40
			// becomes 75 and 220 becomes 150.
			if (col.getWidth() <= 75) {
				col.setWidth(75);
			}
			if (col.getWidth() >= 150) {
				col.setWidth(150);
			}
		}
	}

	void setInput() {
		// The set is fetched from the block on every call, so the table shows the system's current
		// parameters after each edit.
		final DoubleSystemOperator system = block.getControlSystem().getSystemOperator();
		final Set<DoubleParameterContainer> parameters = system.getParameters();
		
		viewer.setInput(parameters);
		isModified = true;
		// The listener is notified on every reload, including the first one from the constructor.
		listener.update();
	}

	public boolean isModified() {
		return isModified;
	}

	BlockModel getBlock() {
		return block;
	}
}
