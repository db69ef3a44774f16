/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.rpn;

import java.util.StringJoiner;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.rpn.ExpressionProcessor;
import org.obvotec.nfc.scalar.DoubleNumber;

/** Writes the expressions in Maxima syntax: matrix([..],[..]), "." for matrix products, invert(..). */
public class MaximaExpressionProcessor extends ExpressionProcessor {

    @Override
    protected String matrixText(DoubleMatrix m) {
        StringJoiner rows = new StringJoiner(",", "matrix(", ")");
        for (int i = 1; i <= m.getRowSize(); i++) {
            StringJoiner row = new StringJoiner(",", "[", "]");
            for (int j = 1; j <= m.getColumnSize(); j++) {
                row.add(DoubleNumber.toString(m.getDoubleElement(i, j), getFormat()).trim());
            }
            rows.add(row.toString());
        }
        return rows.toString();
    }

    @Override
    protected String productOperator() {
        return ".";
    }

    @Override
    protected String inverseText(String text) {
        return "invert(" + text + ")";
    }
}
