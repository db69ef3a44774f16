/*
 * Supplies the icon and text for each row of the variable table. Column 0 shows the variable's
 * name with an icon chosen by its type, and column 1 shows its value as text. Both methods cast
 * the row element to Variable, so the viewer's input must hold only Variable objects. The four
 * icons are loaded once, when the class initializes, and every instance shares them.
 */
package org.obvotec.jamox.swt.ui.variable;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.matj.parser.statement.symbol.Type;
import org.obvotec.matj.parser.statement.symbol.Variable;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * 変数テーブルで使用されるラベルプロバイダです。
 * 
 *
 */
public class VariableLabelProvider extends LabelProvider implements ITableLabelProvider {
  private static Image matrixImage = getTypeImage("matrix.gif");
  private static Image intImage = getTypeImage("int.gif");
  private static Image realImage = getTypeImage("real.gif");
  private static Image otherImage = getTypeImage("other.gif");

  public Image getColumnImage(Object element, int columnIndex) {
    if (columnIndex == 0) {
      Variable var = (Variable) element;
      // The matrix test runs first, so any type whose isMatrix is true gets the matrix icon. Types
      // that are neither matrix, INTEGER nor REAL fall back to otherImage.
      if (var.getType().isMatrix()) {
        return matrixImage;
      } else if (var.getType() == Type.INTEGER) {
        return intImage;
      } else if (var.getType() == Type.REAL) {
        return realImage;
      }
      return otherImage;
    }
    // Only the name column carries an icon; null means the cell shows no image.
    return null;
  }

  private static Image getTypeImage(String name) {
    return ImageManager.getImage("icon/types/" + name);
  }

  public String getColumnText(Object element, int columnIndex) {
    Variable var = (Variable) element;
    // Any column index other than 0 or 1 returns this empty string.
    String result = "";

    switch (columnIndex) {
      case 0:
        result = var.getName();
        break;
      case 1:
        // Matrix values pass the "%G" format to the matrix's own toString, while scalar types
        // below use their plain toString.
        if (var.getType() == Type.MATRIX || var.getType() == Type.REAL_MATRIX) {
          DoubleMatrix mat = (DoubleMatrix) var.getValue().getValue();
          result = mat.toString("%G");
        } else if (var.getType() == Type.COMPLEX_MATRIX) {
          DoubleComplexMatrix mat = (DoubleComplexMatrix) var.getValue().getValue();
          result = mat.toString("%G");
        } else if (var.getType() == Type.ARRAY) {
          // ARRAY values are split on isReal(): real arrays are cast to DoubleMatrix and all
          // others to DoubleComplexMatrix.
          Matrix<?, ?> array = (Matrix<?, ?>) var.getValue().getValue();
          if (array.isReal()) {
            DoubleMatrix mat = (DoubleMatrix) array;
            result = mat.toString("%G");
          } else {
            DoubleComplexMatrix mat = (DoubleComplexMatrix) array;
            result = mat.toString("%G");
            break;
          }
        } else if (var.getType() == Type.INTEGER) {
          Integer val = (Integer) var.getValue().getValue();
          result = val.toString();
        } else if (var.getType() == Type.REAL) {
          Double val = (Double) var.getValue().getValue();
          result = val.toString();
        } else if (var.getType() == Type.COMPLEX) {
          DoubleComplexNumber val = (DoubleComplexNumber) var.getValue().getValue();
          result = val.toString();
        } else if (var.getType() == Type.RATIONAL) {
          DoubleRationalPolynomial val = (DoubleRationalPolynomial) var.getValue().getValue();
          result = val.toString();
        } else if (var.getType() == Type.POLYNOMIAL) {
          DoublePolynomial val = (DoublePolynomial) var.getValue().getValue();
          result = val.toString();
        } else if (var.getType() == Type.STRING) {
          String val = (String) var.getValue().getValue();
          result = val;
        } else if (var.getType() == Type.LIST) {
          MatxList val = (MatxList) var.getValue().getValue();
          result = val.toString();
        } else {
          // An unknown type gives null for the value cell rather than the empty default.
          result = null;
        }
        break;
    }
    return result;
  }
}
