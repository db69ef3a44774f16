/* Tests of the replacement for the maker's numerics library org.obvotec.nfc. */
package org.obvotec.nfc.rpn;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * Symbolic text with and without cancelling.
 */
public class ExpressionProcessorTest {

    @Test
    public void cancelling() {
        // A*k + A*k + k*inv(k)*2
        List<Object> rpn = Arrays.asList("A", "k", "*", "A", "k", "*", "+", "k", "k", "inv", "*", new DoubleNumber(2), "*", "+");
        assertEquals("2*A*k + 2", new ExpressionProcessor().process(rpn));
        assertEquals("A*k + A*k + 2*k*inv(k)", new WithoutCancellationExpressionProcessor().process(rpn));
    }
}
