package org.obvotec.jamox.model.parameter;

import org.obvotec.jamox.core.model.valid.RawParameterPattern;
import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.model.parameter.evaluator.BooleanEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.DoubleEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.Evaluator;
import org.obvotec.jamox.model.parameter.evaluator.FontEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.IntegerEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.ParameterPatternEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.StringEvaluator;
import org.obvotec.jamox.model.parameter.verifier.Verifier;

/**
 * {@link Evaluator}で式を評価し、{@link Verifier}で値を検証するパラメータです。
 * @param <E> 値の型
 */
public class DefaultParameter<E> extends BaseParameter<E> {

  private final Evaluator<E> evaluator;
  private final Verifier<E> verifier;

  /**
   * @param evaluator 評価器
   * @param verifier 検証器 (<code>null</code>のときは検証しません)
   * @param editorContext エディタの情報
   */
  public DefaultParameter(Evaluator<E> evaluator, Verifier<E> verifier, EditorContext editorContext) {
    this.evaluator = evaluator;
    this.verifier = verifier;
    this.editorContext = editorContext;
  }

  /**
   * @param context 評価器とエディタの種類
   */
  public DefaultParameter(ParameterContext<E> context) {
    this(context.getEvaluator(), null, new EditorContext(context.getEditorType()));
  }

  /**
   * 式を評価して値を更新します。式が<code>null</code>のときは値も<code>null</code>になります。
   * @throws InvalidParameterFormatException 式の評価または値の検証に失敗したとき
   */
  @Override
  public void update() throws InvalidParameterFormatException {
    String expression = getExpression();
    if (expression == null) {
      setValue(null);
      return;
    }
    ValidationResult result = this.evaluator.validate(expression);
    if (result.isError()) {
      throw new InvalidParameterFormatException(result.getMessage());
    }
    super.update();
    if (this.verifier != null) {
      result = this.verifier.verify(getValue());
      if (result.isError()) {
        throw new InvalidParameterFormatException(result.getMessage());
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected E parseExpression(String expression) {
    return this.evaluator.evaluate(expression);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    ValidationResult result = this.evaluator.validate(expression);
    if (result.isError() || this.verifier == null) {
      return result;
    }
    try {
      ValidationResult verified = this.verifier.verify(this.evaluator.evaluate(expression));
      return verified.isOk() ? result : verified;
    } catch (RuntimeException e) {
      return ValidationResult.error(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isRawParameter() {
    if (this.evaluator instanceof ParameterPatternEvaluator) {
      return ((ParameterPatternEvaluator<?>) this.evaluator).getPattern() instanceof RawParameterPattern;
    }
    // スクリプトとして評価しない評価器の式はMaTXのコードではありません
    return this.evaluator instanceof StringEvaluator || this.evaluator instanceof BooleanEvaluator || this.evaluator instanceof IntegerEvaluator
        || this.evaluator instanceof DoubleEvaluator || this.evaluator instanceof FontEvaluator;
  }
}
