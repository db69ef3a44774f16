/*
 * Stores an expression string and the value last parsed from it. setExpression only records the
 * text and notifies the observer, while update runs the subclass parser and stores its result.
 */
package org.obvotec.jamox.model.parameter;

import org.obvotec.jamox.action.ParameterFormatException;

/**
 * 式と評価した値を保持するパラメータです。式の解釈はサブクラスが行います。
 * @param <E> 値の型
 */
public abstract class BaseParameter<E> extends AbstractParameter<E> {

  private String expression;
  private E value;

  /**
   * {@inheritDoc}
   */
  @Override
  public E getValue() {
    return this.value;
  }

  /**
   * @param value 値
   */
  protected void setValue(E value) {
    this.value = value;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getExpression() {
    return this.expression;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setExpression(String expression) {
    // The old expression is captured before it is overwritten, so the observer receives both
    // values.
    String old = this.expression;
    this.expression = expression;
    fireExpressionChanged(old, expression);
  }

  /**
   * 式を解釈して値を更新します。
   * @throws InvalidParameterFormatException 式の解釈に失敗したとき
   */
  @Override
  public void update() throws InvalidParameterFormatException {
    try {
      this.value = parseExpression(getExpression());
    } catch (RuntimeException e) {
      // Any RuntimeException from the parser is rethrown as the checked exception with the same
      // message. The value keeps its previous content because the assignment never completes.
      throw new InvalidParameterFormatException(e.getMessage(), e);
    }
  }

  /**
   * 式を解釈します。
   * @param expression 式
   * @return 値
   * @throws ParameterFormatException 式の解釈に失敗したとき
   */
  protected abstract E parseExpression(String expression) throws ParameterFormatException;
}
