/*
 * Supplies the text for the four columns of the parameter table: description, name, value and
 * unit. Each element is cast to DoubleParameterContainer. No column shows an image.
 */
package org.obvotec.jamox.swt.ui.parameter;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;
import org.obvotec.tool.control.system.parameter.ParameterException;
import org.obvotec.tool.control.system.parameter.SIunit;

public class ParameterLabelProvider extends LabelProvider implements ITableLabelProvider {
	public Image getColumnImage(final Object element, final int columnIndex) {
		return null;
	}
	
	public String getColumnText(final Object element, final int columnIndex) {
		final DoubleParameterContainer parameter = (DoubleParameterContainer) element;
		switch (columnIndex) {
			case 0:			
				// For internationalized parameters the description serves as a lookup key. If the
				// lookup fails, the raw description is shown instead.
				if (parameter.isInternationalized()) {
					try {
						return parameter.getInternationalizedString(parameter.getDescription());
					} catch (final ParameterException e) {
						return parameter.getDescription();
					}
				} else {
					return parameter.getDescription();
				}
			case 1:
				return parameter.getName();
			case 2:
				final String expression = parameter.getExpression();
				// A non-empty expression is shown as typed. Only when there is none does the
				// column fall back to the stored value. MaTX objects and doubles are formatted
				// with the preferred real format.
				if (expression == null || expression.length() == 0) {
					try {
						final Object value = parameter.getValue();
						if (value == null) {
							return "";
						} else {
							if (value instanceof MatxObject) {
								return ((MatxObject) value).toMmString(JamoxPreferences.getRealFormat());
							} else if (value instanceof Double) {
								return DoubleNumber.toString(((Double) value).doubleValue(), JamoxPreferences.getRealFormat());
							} else {
								return value.toString();
							}
						}
					} catch (final ParameterAccessException e) {
						// A read failure is reported through MsgUtil and leaves the cell blank.
						MsgUtil.showException(e);
						return "";
					}
				} else {
					return expression;
				}
			case 3:
				return SIunit.toString(parameter.getUnit());
			// An index past the four known columns gives an empty cell.
			default:
				return "";
		}
	}
}
