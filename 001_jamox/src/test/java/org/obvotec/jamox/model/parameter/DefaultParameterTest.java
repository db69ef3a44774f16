/*
 * Builds a Double parameter with a positivity validator and a text-box editor. The checks are: the
 * value changes only on update(); an expression that is not a number or not positive makes update
 * throw while the old value stays; and setting the same expression twice notifies the observer
 * only once.
 */
package org.obvotec.jamox.model.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.model.parameter.evaluator.DoubleEvaluator;

/**
 * {@link DefaultParameter}が式を{@link DefaultParameter#update()}で型付きの値に評価することを確かめます。
 */
public class DefaultParameterTest {

  private static DefaultParameter<Double> createPositiveDouble() {
    return new DefaultParameter<Double>(new DoubleEvaluator(),
        v -> v > 0 ? ValidationResult.ok() : ValidationResult.error("not positive"), new EditorContext(EditorType.TEXTBOX)); //$NON-NLS-1$
  }

  @Test
  public void valueIsTheResultOfTheLastUpdate() throws InvalidParameterFormatException {
    DefaultParameter<Double> p = createPositiveDouble();
    p.update();
    // With no expression set, update leaves the value null.
    assertNull(p.getValue());

    p.setExpression("1.5"); //$NON-NLS-1$
    // setExpression alone does not evaluate; the value stays null until update runs.
    assertNull(p.getValue());
    p.update();
    assertEquals(Double.valueOf(1.5), p.getValue());
  }

  @Test
  public void badExpressionOrValueFailsWithoutChangingTheValue() throws InvalidParameterFormatException {
    DefaultParameter<Double> p = createPositiveDouble();
    p.setExpression("2"); //$NON-NLS-1$
    p.update();
    // "abc" cannot be evaluated as a number and "-1" fails the positivity check; validate reports
    // both as errors, and update throws while the value stays 2.
    for (String bad : new String[] {"abc", "-1"}) { //$NON-NLS-1$ //$NON-NLS-2$
      assertTrue(p.validate(bad).isError());
      p.setExpression(bad);
      try {
        p.update();
        fail(bad);
      } catch (InvalidParameterFormatException e) {
        assertEquals(Double.valueOf(2), p.getValue());
      }
    }
  }

  @Test
  public void observerIsToldOnlyOfRealChanges() {
    DefaultParameter<Double> p = createPositiveDouble();
    StringBuilder log = new StringBuilder();
    p.setObserver((changed, oldValue, newValue) -> log.append(oldValue).append("->").append(newValue).append(';')); //$NON-NLS-1$
    p.setExpression("1"); //$NON-NLS-1$
    p.setExpression("1"); //$NON-NLS-1$
    p.setExpression("2"); //$NON-NLS-1$
    // The repeated "1" adds no entry, so the log holds two changes, the first starting from null.
    assertEquals("null->1;1->2;", log.toString()); //$NON-NLS-1$
  }
}
