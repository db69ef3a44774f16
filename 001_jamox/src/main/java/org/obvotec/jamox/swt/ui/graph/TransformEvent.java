/*
 * Filters property change events from an expression model and passes only parameter changes, as a
 * rational polynomial, to a plot parameter listener given at construction.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener;
import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * JPitモデルのパラメータ変更イベントを{@link PlotParameterChangeListener}へ伝えるクラスです。
 * <br>
 * 曲線の再描画など、パラメータ変更以外のイベントは無視します。
 * 
 */
public class TransformEvent implements PropertyChangeListener {

  private final PlotParameterChangeListener listener;

  /**
   * コンストラクタです。
   * 
   * @param listener パラメータ変更を通知するリスナー
   */
  public TransformEvent(PlotParameterChangeListener listener) {
    this.listener = listener;
  }

  /**
   * パラメータ変更イベントならば、変更後の伝達関数をリスナーに通知します。
   * 
   * @param event イベント
   */
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    // Only events named ExpressionModel.PARAMETER pass; the cast requires their new value to be a
    // DoubleRationalPolynomial, or a ClassCastException is thrown.
    if (ExpressionModel.PARAMETER.equals(event.getPropertyName())) {
      this.listener.parameterChange((DoubleRationalPolynomial) event.getNewValue());
    }
  }
}
