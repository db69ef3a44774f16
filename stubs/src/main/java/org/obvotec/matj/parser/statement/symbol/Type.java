/* Replacement for the maker's MaTX translator library org.obvotec.matj: the MaTX value types. */
package org.obvotec.matj.parser.statement.symbol;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleComplexPolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleComplexRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoublePolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matx.MatxArray;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/** MaTX types with their MaTX name and Java type name. */
public enum Type {
    MATRIX("Matrix", "Matrix"), REAL_MATRIX("Matrix", "Matrix"), COMPLEX_MATRIX("Matrix", "Matrix"),
    REAL_POLYNOMIAL_MATRIX("PoMatrix", "PolynomialMatrix"), COMPLEX_POLYNOMIAL_MATRIX("PoMatrix", "PolynomialMatrix"),
    REAL_RATIONAL_MATRIX("RaMatrix", "RationalPolynomialMatrix"), COMPLEX_RATIONAL_MATRIX("RaMatrix", "RationalPolynomialMatrix"),
    ARRAY("Array", "Matrix"), INTEGER("Integer", "int"), REAL("Real", "double"), COMPLEX("Complex", "DoubleComplexNumber"),
    POLYNOMIAL("Polynomial", "Polynomial"), RATIONAL("Rational", "RationalPolynomial"), STRING("String", "String"),
    LIST("List", "MatxList"), VOID("void", "void");

    private final String matxName;
    private final String javaName;

    Type(String matxName, String javaName) {
        this.matxName = matxName;
        this.javaName = javaName;
    }

    /** @return true for all matrix kinds */
    public boolean isMatrix() {
        return this.javaName.endsWith("Matrix");
    }

    /** @return the Java type name used in declarations ("int", "Matrix", ...) */
    public String getJavaName() {
        return this.javaName;
    }

    /** @return the Java type of a generated field or parameter (a single word) */
    public String getJavaFieldType() {
        return isMatrix() ? "Matrix" : this.javaName;
    }

    /**
     * @param matxName a MaTX type keyword
     * @return the type, or null if the word is no type
     */
    public static Type forName(String matxName) {
        for (Type t : values()) {
            if (t.matxName.equals(matxName)) { // the first match is the general or real kind
                return t;
            }
        }
        return null;
    }

    /**
     * @param v a value
     * @return the type of the value, or null if it is none of the MaTX types
     */
    public static Type of(Object v) {
        if (v instanceof Integer) return INTEGER;
        if (v instanceof Number) return REAL;
        if (v instanceof String) return STRING;
        if (v instanceof MatxList) return LIST;
        if (v instanceof MatxArray) return ARRAY;
        if (v instanceof DoubleMatrix) return REAL_MATRIX;
        if (v instanceof DoubleComplexMatrix) return COMPLEX_MATRIX;
        if (v instanceof DoublePolynomialMatrix) return REAL_POLYNOMIAL_MATRIX;
        if (v instanceof DoubleComplexPolynomialMatrix) return COMPLEX_POLYNOMIAL_MATRIX;
        if (v instanceof DoubleRationalPolynomialMatrix) return REAL_RATIONAL_MATRIX;
        if (v instanceof DoubleComplexRationalPolynomialMatrix) return COMPLEX_RATIONAL_MATRIX;
        if (v instanceof DoubleComplexNumber) return COMPLEX;
        if (v instanceof DoublePolynomial) return POLYNOMIAL;
        if (v instanceof DoubleRationalPolynomial) return RATIONAL;
        return null;
    }

    @Override
    public String toString() {
        return this.matxName;
    }
}
