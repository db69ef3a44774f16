/* Tests of the replacement for the maker's MaTX translator library org.obvotec.matj. */
package org.obvotec.matj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.obvotec.matj.parser.MMFile;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/** A default MaTX block's functions compile and return dx = -x. */
public class MaTJTest {

    @Test
    public void defaultContinuousBlock() throws Exception {
        String src = "Integer stateSize;\nMatrix initialState;\nInteger inputSize;\nInteger outputSize;\n\n"
                + "Func void initialize()\n{\n\n}\nFunc void update()\n{\n\n}\n"
                + "Func Matrix stateEquation(t, x, u)\n  Real t;\n  Matrix x;\n  Matrix u;\n{\n  Matrix dx;\ndx = -x;\n  return dx;\n}\n";
        String name = "_MatxContinuousDynamicSystem1_" + System.nanoTime();
        MaTJ matj = new MaTJ();
        MMFile file = matj.parse(name + ".mm", new StringReader(src));
        StringWriter java = new StringWriter();
        file.write(java, false);
        assertTrue(java.toString().contains("public static void update() {" + System.lineSeparator()));
        matj.runJavaCompiler(file.getClassName(), java.toString());
        Class<?> c = MaTJ.getCompiledClass(name);
        c.getField("stateSize").set(null, 2);
        c.getDeclaredMethod("initialize").invoke(null);
        c.getDeclaredMethod("update").invoke(null);
        Object dx = c.getDeclaredMethod("stateEquation", double.class, Matrix.class, Matrix.class).invoke(null, 0.0,
                new DoubleMatrix(new double[][] { { 1 }, { 2 } }), new DoubleMatrix(1, 1));
        assertEquals(new DoubleMatrix(new double[][] { { -1 }, { -2 } }), dx);
        assertEquals(2, c.getField("stateSize").get(null));
    }
}
