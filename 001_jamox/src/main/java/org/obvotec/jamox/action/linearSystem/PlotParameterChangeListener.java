package org.obvotec.jamox.action.linearSystem;

import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * グラフ上でのパラメータ変更を受け取るリスナーです。
 * 
 */
public interface PlotParameterChangeListener {

  /**
   * ユーザがグラフ上でパラメータを変更したときに呼ばれます。
   * 
   * @param transferFunction 変更後の伝達関数
   */
  void parameterChange(DoubleRationalPolynomial transferFunction);
}
