package org.obvotec.tool.control.system.continuous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/** The protocol of compiled MaTX classes: parameters are public static fields, functions public static methods. */
public class UserDefinedFunctionsTest {

    /** Stands for a class compiled from a block's MaTX code. */
    public static class Compiled {
        public static int stateSize;
        public static Matrix<?, ?> index;
        public static DoubleMatrix x0;

        public static Matrix<?, ?> stateEquation(double t, Matrix<?, ?> x, Matrix<?, ?> u) {
            if (t < 0) {
                throw new ArithmeticException("negative time");
            }
            return ((DoubleMatrix) u).multiply(2);
        }
    }

    @Test
    public void parametersAreConvertedStaticFields() throws Exception {
        DoubleUserDefinedContinuousExplicitDynamicSystem system = new DoubleUserDefinedContinuousExplicitDynamicSystem();
        system.setSystemClass(Compiled.class);
        system.setParameterValue("stateSize", Integer.valueOf(2));
        system.setParameterValue("index", new IntMatrix(new int[] {0, 1}));
        system.setParameterValue("x0", Double.valueOf(3));
        assertEquals(2, Compiled.stateSize);
        assertEquals(1, ((DoubleMatrix) Compiled.index).getDoubleElement(2), 0);
        assertEquals(3, ((DoubleMatrix) system.getParameterValue("x0")).getDoubleElement(1, 1), 0);
        assertTrue(system.getParameterNames().contains("stateSize"));
        try {
            system.setParameterValue("missing", 1);
            fail();
        } catch (NoSuchParameterException e) {
            // expected
        }
    }

    @Test
    public void functionsAreCalledAndTheirErrorsBecomeTheCause() throws Exception {
        DoubleUserDefinedContinuousExplicitDynamicSystem system = new DoubleUserDefinedContinuousExplicitDynamicSystem();
        system.setStateFunction(Compiled.class.getMethod("stateEquation", double.class, Matrix.class, Matrix.class));
        DoubleMatrix u = new DoubleMatrix(new double[][] {{1}, {2}});
        assertEquals(4, system.stateEquation(0, new DoubleMatrix(2, 1), u).getDoubleElement(2, 1), 0);
        try {
            system.stateEquation(-1, new DoubleMatrix(2, 1), u);
            fail();
        } catch (SolverStopException e) {
            assertSame(ArithmeticException.class, e.getCause().getClass());
        }
    }
}
