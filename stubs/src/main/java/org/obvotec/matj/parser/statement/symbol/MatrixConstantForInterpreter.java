/* Replacement for the maker's MaTX translator library org.obvotec.matj: legacy list element wrapper (never created here). */
package org.obvotec.matj.parser.statement.symbol;

/** Legacy wrapper of a value stored in a MaTX list; this interpreter stores plain nfc values instead. */
public class MatrixConstantForInterpreter extends Constant {
    /** @param value the wrapped value */
    public MatrixConstantForInterpreter(Object value) {
        super(value);
    }

    /** @return the plain nfc value */
    public Object getConstant() {
        return getValue();
    }
}
