/*
 * Supplies the text for each cell of the trouble table from a Status row, and no column shows an
 * image. Column indices 0 to 5 follow the column order that TroubleTableViewer builds.
 */
package org.obvotec.jamox.swt.ui.trouble;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.obvotec.jamox.core.model.Status;

/**
 * テーブルのラベルプロバイダ。
 */
public class TroubleTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Rows that are not Status objects, and column indices past 5, get empty text.
		if (!(element instanceof Status)) {
			return ""; //$NON-NLS-1$
		}
		Status status = (Status) element;
		switch (columnIndex) {
			case 0:
				return String.valueOf(status.getId());
			case 1:
				return status.getName();
			case 2:
				return status.getType();
			case 3:
				return status.getLevel().toString();
			case 4:
				return status.getDescription();
			case 5:
				return status.getResource();
			default:
				return ""; //$NON-NLS-1$
		}
	}
}
