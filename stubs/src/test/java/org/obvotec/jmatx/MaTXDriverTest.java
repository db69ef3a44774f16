/* Tests of the replacement for the maker's MaTX interpreter library org.obvotec.jmatx. */
package org.obvotec.jmatx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;

/** The block default expressions evaluate to the types that the parameter evaluators expect. */
public class MaTXDriverTest {
    private final MaTXDriver driver = new MaTXDriver();

    private DoubleMatrix matrix(String code, int rows, int columns) throws Exception {
        DoubleMatrix m = (DoubleMatrix) this.driver.eval(code + ";");
        assertEquals(code, rows, m.getRowSize());
        assertEquals(code, columns, m.getColumnSize());
        return m;
    }

    @Test
    public void defaultExpressions() throws Exception {
        assertEquals(Integer.valueOf(1), this.driver.eval("1;;"));
        assertEquals(1.0E-4, ((Number) this.driver.eval("1.0E-4;")).doubleValue(), 0);
        matrix("[1]", 1, 1);
        matrix("[0, -1]", 1, 2);
        matrix("[0 0]'", 2, 1);
        matrix("[0, 0]'", 2, 1);
        matrix("[[0, 1][-0.5, -0.5]]", 2, 2);
        matrix("[]", 0, 0);
        assertEquals(DoubleMatrix.unit(2, 2), matrix("[[1 0] [0 1]]", 2, 2));
        this.driver.eval("s = Polynomial(\"s\");");
        this.driver.eval("z = Polynomial(\"z\");");
        assertEquals(1, ((DoublePolynomial) this.driver.eval("s + 1;")).getDegree());
        DoublePolynomial p = (DoublePolynomial) this.driver.eval("z - 0.5;");
        assertEquals(-0.5, p.getCoefficient(0).doubleValue(), 0);
        assertEquals(p, this.driver.eval(p.toMmString() + ";"));
    }

    @Test(expected = javax.script.ScriptException.class)
    public void errorsAreScriptExceptions() throws Exception {
        this.driver.eval("[1 2] * [3 4];");
    }

    @Test
    public void workspace() throws Exception {
        this.driver.eval("Matrix M; M = Z(3); M(1:2, 1:2) = I(2);");
        assertEquals(2.0, ((DoubleMatrix) this.driver.get("M")).getDoubleElement(2, 2) + ((DoubleMatrix) this.driver.get("M")).getDoubleElement(1, 1), 0);
        assertTrue(this.driver.getExternalVariableTable().getExternalVariableNames().contains("M"));
        assertTrue(!this.driver.getExternalVariableTable().getExternalVariableNames().contains("PI"));
    }
}
