package org.obvotec.jamox.action.realtime.subsystem;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 生成するMaTXコードでのノード<code>node&lt;i&gt;</code>の値を式として保持します。
 */
public class StringNode {

  private final int index;
  private String value;
  /**
   * True until the first setValue or add. While it is true, add replaces the zero initial value
   * instead of appending to it.
   */
  private boolean zero = true;

  /**
   * @param index ノードの番号 (0から)
   * @param initialValue 初期値 (ゼロ行列)
   */
  public StringNode(int index, DoubleMatrix initialValue) {
    this.index = index;
    this.value = StringNodeUtil.removeLineSeparator(initialValue.toMmString());
  }

  /**
   * @return ノードへの代入文 <code>node&lt;i&gt; = &lt;値&gt;;</code>
   */
  public String getNodeExpression() {
    return "node" + this.index + " = " + this.value + ";"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  /**
   * @return 値の式
   */
  public String getValue() {
    return this.value;
  }

  /**
   * @param value 値の式
   */
  public void setValue(String value) {
    this.value = value;
    // This is cleared on every call, even if the new expression itself evaluates to zero.
    this.zero = false;
  }

  /**
   * 項を加えます。
   * @param term 加える項
   * @return このノード
   */
  public StringNode add(String term) {
    // For example, add("a") on a fresh node gives "a", and a later add("b") gives "a+b".
    setValue(this.zero ? term : this.value + "+" + term); //$NON-NLS-1$
    return this;
  }

  /**
   * @return 値が初期値のゼロ行列のままのとき<code>true</code>
   */
  public boolean isZero() {
    return this.zero;
  }
}
