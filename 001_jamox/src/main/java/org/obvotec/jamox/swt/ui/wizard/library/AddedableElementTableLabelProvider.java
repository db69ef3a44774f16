/*
 * Supplies the four table columns for AddedableElement rows. Column 0 shows the element's image
 * scaled to a 16x16 icon, and columns 1 to 3 show the name, type and note. Anything that is not an
 * AddedableElement gets no image and null text.
 */
package org.obvotec.jamox.swt.ui.wizard.library;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class AddedableElementTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		if (!(element instanceof AddedableElement)) { return null; }

		AddedableElement addedableElement = (AddedableElement) element;
		switch (columnIndex) {
			case 0:
				// Elements without an image get an empty icon cell.
				if (addedableElement.getImage() == null) { return null; }
				// アイコン用に16x16へリサイズ
				ImageData imageData = addedableElement.getImage().getImageData();
				ImageData resizedImageData = imageData.scaledTo(16, 16);
				// Each call builds a new Image from the scaled data; no device is passed.
				return new Image(null, resizedImageData);
			default:
				return null;
		}
	}

	public String getColumnText(Object element, int columnIndex) {
		if (!(element instanceof AddedableElement)) { return null; }

		AddedableElement addedableElement = (AddedableElement) element;
		switch (columnIndex) {
			case 0:
				// Column 0 holds only the icon, so its text is empty.
				return "";
			case 1:
				return addedableElement.getName();
			case 2:
				return addedableElement.getType();
			case 3:
				return addedableElement.getNote();
			default:
				return "";
		}
	}
}
