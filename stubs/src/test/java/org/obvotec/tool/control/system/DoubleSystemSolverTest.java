package org.obvotec.tool.control.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleDifferenceEquationSolver;
import org.obvotec.nfc.ode.DoubleEquationSolver;
import org.obvotec.nfc.ode.DoubleRungeKuttaFehlberg;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.continuous.DoubleContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleUnitDelaySystem;
import org.obvotec.tool.control.system.sink.DoubleVariableSink;
import org.obvotec.tool.control.system.source.DoubleClockSource;
import org.obvotec.tool.control.system.source.DoubleStepSource;

/** Engine rules: a step through 1/(s+1), a negative feedback loop, a discrete unit delay. */
public class DoubleSystemSolverTest {

    private static DoubleSystemBuilder step() throws Exception {
        DoubleStepSource step = new DoubleStepSource();
        step.setParameter("stepTime", 0.0);
        return new DoubleSystemBuilder(step);
    }

    private static DoubleSystemBuilder lag() {
        DoubleRationalPolynomial g = new DoubleRationalPolynomial(new DoublePolynomial(1),
                new DoublePolynomial(new DoubleMatrix(new double[] {1, 1})));
        return new DoubleSystemBuilder(new DoubleContinuousLinearDynamicSystem(DoubleLinearSystemFactory.createLinearSystem(g)));
    }

    /** @return the sink's data: row 1 time, row 2 input */
    private static DoubleMatrix simulate(DoubleAdjacencyStringMatrix m, DoubleEquationSolver solver, DoubleVariableSink sink)
            throws Exception {
        new DoubleSystemSolver(solver).solve(new DoubleSystemBuilder(m).getSystemOperator(), 0, 5);
        assertFalse(solver.isStopping());
        assertEquals(5, sink.getData().getDoubleElement(1, sink.getDataLength()), 0);
        return sink.getData();
    }

    @Test
    public void stepThroughFirstOrderLag() throws Exception {
        DoubleAdjacencyStringMatrix m = new DoubleAdjacencyStringMatrix(4);
        DoubleVariableSink sink = new DoubleVariableSink();
        m.addSource(2, step(), 1);
        m.addEdge(2, 3, lag());
        m.addSink(3, new DoubleSystemBuilder(sink), 1);
        DoubleMatrix data = simulate(m, new DoubleRungeKuttaFehlberg(), sink);
        for (int k = 1; k <= data.getColumnSize(); k++) {
            assertEquals(1 - Math.exp(-data.getDoubleElement(1, k)), data.getDoubleElement(2, k), 1.0E-5);
        }
    }

    @Test
    public void negativeFeedbackLoop() throws Exception {
        // e = r - y, y = 1/(s+1) e: closed loop 1/(s+2), step response (1 - e^-2t) / 2
        DoubleAdjacencyStringMatrix m = new DoubleAdjacencyStringMatrix(5);
        DoubleVariableSink sink = new DoubleVariableSink();
        m.addSource(2, step(), 1);
        m.addSum(List.of(2, 4), 3, List.of(true, false));
        m.addEdge(3, 4, lag());
        m.addSink(4, new DoubleSystemBuilder(sink), 1);
        DoubleMatrix data = simulate(m, new DoubleRungeKuttaFehlberg(), sink);
        for (int k = 1; k <= data.getColumnSize(); k++) {
            assertEquals((1 - Math.exp(-2 * data.getDoubleElement(1, k))) / 2, data.getDoubleElement(2, k), 1.0E-5);
        }
    }

    @Test
    public void unitDelayShiftsBySample() throws Exception {
        DoubleAdjacencyStringMatrix m = new DoubleAdjacencyStringMatrix(4);
        DoubleVariableSink sink = new DoubleVariableSink();
        DoubleUnitDelaySystem delay = new DoubleUnitDelaySystem();
        delay.setSamplingInterval(1);
        m.addSource(2, new DoubleSystemBuilder(new DoubleClockSource()), 1);
        m.addEdge(2, 3, new DoubleSystemBuilder(delay));
        m.addSink(3, new DoubleSystemBuilder(sink), 1);
        assertTrue(new DoubleSystemBuilder(m).isDiscrete());
        DoubleMatrix data = simulate(m, new DoubleDifferenceEquationSolver(), sink);
        assertEquals(6, data.getColumnSize());
        for (int k = 1; k <= data.getColumnSize(); k++) {
            assertEquals(Math.max(data.getDoubleElement(1, k) - 1, 0), data.getDoubleElement(2, k), 1.0E-12);
        }
    }
}
