/*
 * Turns edits in the parameter table back into parameter values. getValue supplies the editor's
 * starting text for each column and mirrors the label provider. modify parses the new text
 * according to the parameter's declared type, then reloads the table through
 * ParameterTable.setInput. For int, double, matrix and other parsed types it also stores the text
 * as the parameter's expression. Columns are identified by matching the JFace property string
 * against the column titles passed in.
 */
package org.obvotec.jamox.swt.ui.parameter;

import javax.script.ScriptException;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.MMEngineParser;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;
import org.obvotec.tool.control.system.parameter.ParameterException;
import org.obvotec.tool.control.system.parameter.SIunit;

public class ParameterTableCellModifier implements ICellModifier {
	/**
	 * This is the same array the table uses as column properties, so a title's position is its
	 * column index.
	 */
	private String[] colNames;
	private ParameterTable viewer;

	public ParameterTableCellModifier(final String[] colNames, final CellEditor[] cellEditor, final ParameterTable viewer) {
		this.colNames = colNames;
		this.viewer = viewer;
	}

	/**
	 * JFace only opens an editor where ParameterTable installed one, so in practice only the value
	 * column is edited.
	 */
	public boolean canModify(final Object element, final String property) {
		return true;
	}

	public Object getValue(final Object element, final String property) {
		// The index stays -1 when the property matches no title, which leads to the default
		// branch.
		int index = -1;
		for (int i = 0; i < colNames.length; i++) {
			if (colNames[i].equals(property)) {
				index = i;
				break;
			}
		}

		final DoubleParameterContainer parameter = (DoubleParameterContainer) element;
		
		switch (index) {
			case 0:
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
				try {
					final String expression = parameter.getExpression();
					if (expression == null || expression.length() == 0) {
						// With no expression, the editor starts from the same formatted value the
						// table cell shows.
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
					} else {
						return expression;
					}
				} catch (final ParameterAccessException e) {
					MsgUtil.showException(e);
					// Unlike the label provider, a read failure here falls back to the parameter's
					// toString rather than an empty string.
					return parameter.toString();
				}
			case 3:
				return SIunit.toString(parameter.getUnit());
			default:
				return parameter.toString();
		}
	}
	
	public void modify(final Object element, final String property, final Object value) {
		int index = -1;
		for (int i = 0; i < colNames.length; i++) {
			if (colNames[i].equals(property)) {
				index = i;
				break;
			}
		}
		if (index == 0 || index == 1 || index == 3) {
			return;
		}

		// In modify, JFace passes the TableItem rather than the model element, so the parameter is
		// taken from the item's data.
		final TableItem item = (TableItem) element;
		final DoubleParameterContainer parameter = (DoubleParameterContainer) item.getData();
		try {
			final Object currentValue = parameter.getValue();
			// An unchanged value ends the edit without parsing. A null current value compares as
			// the empty string, so leaving an empty cell empty does nothing.
			if ((currentValue == null ? "" : currentValue.toString()).equals(value.toString())) {
				return;
			}
		} catch (ParameterAccessException e) {
			MsgUtil.showException(e);
			return;
		}
		if (index == 2) {
			// For array types, the component type decides how the text is parsed.
			Class<?> parameterType = parameter.getType();
			if (parameterType.isArray()) {
				parameterType = parameterType.getComponentType();
			}

			// Empty input is ignored except for string parameters, which may be set to "".
			if (parameterType.equals(String.class) || !value.toString().equals("")) {
				try {
					if (parameterType.equals(String.class)) {
						parameter.setValue(value.toString());
					} else if (parameterType.isEnum()) {
						@SuppressWarnings({ "unchecked", "rawtypes" })
						final Class enumType = ((Enum) parameter.getValue()).getDeclaringClass();
						parameter.setValue(Enum.valueOf(enumType, value.toString().toUpperCase()));
					} else if (parameterType.equals(boolean.class)) {
						// Boolean.valueOf yields true only for "true"; any other text sets false.
						parameter.setBoolean(Boolean.valueOf(value.toString().toLowerCase()));
					} else if (parameterType.equals(int.class)) {
						// The text is recorded as the expression first. It is then evaluated with
						// the block passed in to get the int value.
						parameter.setExpression(value.toString());
						final int intValue = MMEngineParser.parseInt(viewer.getBlock(), value.toString());
						parameter.setValue(intValue);
					} else if (parameterType.equals(double.class)) {
						parameter.setExpression(value.toString());
						final double doubleValue = MMEngineParser.parseDouble(viewer.getBlock(), value.toString());
						parameter.setValue(doubleValue);
					} else if (Matrix.class.isAssignableFrom(parameterType)) {
						parameter.setExpression(value.toString());
						final Matrix matrixValue = MMEngineParser.parseRealMatrix(viewer.getBlock(), value.toString());
						parameter.setValue(matrixValue);
					} else {
						parameter.setExpression(value.toString());
						parameter.setValue(MMEngine.parse(value.toString()));
					}
					// This runs only when no exception was thrown. It refreshes every row and
					// notifies the table's listener.
					viewer.setInput();
				} catch (final ScriptException e) {
					MsgUtil.showException(e);
				} catch (final ParameterAccessException e) {
					MsgUtil.showException(e);
				} catch (final IllegalArgumentException e) {
					MsgUtil.showException(e);
				}
			}
		}
	}
}
