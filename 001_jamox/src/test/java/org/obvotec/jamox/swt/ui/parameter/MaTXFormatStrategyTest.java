/*
 * Formats a two-statement snippet containing a tab and compares the output with fixed text, then
 * formats that output again.
 */
package org.obvotec.jamox.swt.ui.parameter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * MaTXのコードの整形が、文ごとに改行し、語をつなげず、何度整形しても同じ結果になることを確かめます。
 */
public class MaTXFormatStrategyTest {

  @Test
  public void formattingKeepsWordsApartAndIsStable() {
    final MaTXFormatStrategy strategy = new MaTXFormatStrategy();
    final String formatted = strategy.format("Matrix\tA;\nA = [1];", true, "", new int[0]); //$NON-NLS-1$ //$NON-NLS-2$
    // The tab becomes a single space and a newline follows the last statement.
    assertEquals("Matrix A;\nA = [1];\n", formatted); //$NON-NLS-1$
    assertEquals(formatted, strategy.format(formatted, true, "", new int[0])); //$NON-NLS-1$
  }
}
