/*
 * Handles cell editing for Variable rows. getValue maps a column property to its index through
 * colNames and returns either the variable's name or its value as text. modify writes an edited
 * value back by evaluating an assignment of the form name=value in MMEngine. Edits to the name
 * column are never written back, and script errors are shown to the user instead of being thrown.
 */
package org.obvotec.jamox.swt.ui.variable;

import javax.script.ScriptException;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.matj.parser.statement.symbol.Type;
import org.obvotec.matj.parser.statement.symbol.Variable;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

public class VariableTableCellModifier implements ICellModifier {
  CellEditor[] cellEditor;
  String[] colNames;

  public VariableTableCellModifier(String[] colNames, CellEditor[] cellEditor) {
    this.cellEditor = cellEditor;
    this.colNames = colNames;
  }

  public boolean canModify(Object element, String property) {
    // Every cell reports itself editable, including the name column, whose edits modify then
    // ignores.
    return true;
  }

  public Object getValue(Object element, String property) {
    // index stays -1 when the property matches no column name, so the switch is skipped and null
    // is returned.
    int index = -1;
    for (int i = 0; i < this.colNames.length; i++) {
      if (this.colNames[i].equals(property)) {
        index = i;
        break;
      }
    }

    switch (index) {
      case 0:
        return ((Variable) element).getName();
      case 1:
        Variable var = (Variable) element;
        // Unlike the label provider, the editor text uses each value's plain toString with no "%G"
        // format.
        Object obj = var.getValue().getValue();
        if (var.getType() == Type.MATRIX || var.getType() == Type.REAL_MATRIX) {
          DoubleMatrix result = (DoubleMatrix) obj;
          return result.toString();
        } else if (var.getType() == Type.COMPLEX_MATRIX) {
          DoubleComplexMatrix result = (DoubleComplexMatrix) obj;
          return result.toString();
        } else if (var.getType() == Type.ARRAY) {
          DoubleMatrix result = (DoubleMatrix) obj;
          return result.toString();
        } else if (var.getType() == Type.INTEGER) {
          Integer result = (Integer) obj;
          return result.toString();
        } else if (var.getType() == Type.REAL) {
          Double result = (Double) obj;
          return result.toString();
        } else if (var.getType() == Type.COMPLEX) {
          DoubleComplexNumber result = (DoubleComplexNumber) obj;
          return result.toString();
        } else if (var.getType() == Type.POLYNOMIAL) {
          DoublePolynomial result = (DoublePolynomial) obj;
          return result.toString();
        } else if (var.getType() == Type.RATIONAL) {
          DoubleRationalPolynomial result = (DoubleRationalPolynomial) obj;
          return result.toString();
        } else if (var.getType() == Type.STRING) {
          String result = (String) obj;
          return result;
        } else if (var.getType() == Type.LIST) {
          MatxList result = (MatxList) obj;
          return result.toString();
        } else {
          return null;
        }
    }

    return null;
  }

  public void modify(Object element, String property, Object value) {
    int index = -1;
    for (int i = 0; i < this.colNames.length; i++) {
      if (this.colNames[i].equals(property)) {
        index = i;
        break;
      }
    }

    // Edits to the name column stop here; renaming a variable is not supported.
    if (index == 0) return;

    // In modify the element is the TableItem, not the Variable, so the Variable is taken from the
    // item's data.
    TableItem item = (TableItem) element;
    Variable val = (Variable) item.getData();

    // Evaluation is skipped when the edited text equals the value's toString or, for a real
    // matrix, its toMmString form.
    if (val.getValue().toString().equals(value.toString())) return;
    if (val.getValue().getValue() instanceof DoubleMatrix && ((DoubleMatrix) val.getValue().getValue()).toMmString().equals(value.toString())) return;

    // A variable whose value prints as empty text is not reassigned.
    if (val.getValue().toString().equals("")) {
      return;
    }

    try {
      switch (index) {
        case 0:
          break;

        default:
          // Builds an assignment from the name and the edited text; for example, name x with text
          // [1,2] evaluates x=[1,2].
          MMEngine.eval(val.getName() + "=" + value.toString());
      }
    } catch (ScriptException e) {
      MsgUtil.showError(e.getMessage());
    }
  }
}
