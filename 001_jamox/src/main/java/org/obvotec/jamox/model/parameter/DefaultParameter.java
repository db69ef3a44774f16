/*
 * Turns an expression into a value through a pluggable evaluator, then may check the value with a
 * verifier. update is the path that stores the value, while validate runs the same evaluator and
 * verifier to report problems without changing state. isRawParameter decides from the kind of
 * evaluator whether the expression is plain data rather than script.
 */
package org.obvotec.jamox.model.parameter;

import org.obvotec.jamox.action.ParameterFormatException;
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
  /**
   * May be null; parseExpression and validate then skip verification.
   */
  private final Verifier<E> verifier;

  /**
   * @param evaluator 評価器
   * @param verifier 検証器 (<code>null</code>のときは検証しません)
   * @param editorContext エディタの情報
   */
  public DefaultParameter(Evaluator<E> evaluator, Verifier<E> verifier, EditorContext editorContext) {
    this.evaluator = evaluator;
    this.verifier = verifier;
    // Replaces the default editor context that the base class field initializer created.
    this.editorContext = editorContext;
  }

  /**
   * @param context 評価器とエディタの種類
   */
  public DefaultParameter(ParameterContext<E> context) {
    // This constructor supplies no verifier, so values built this way are never verified.
    this(context.getEvaluator(), null, new EditorContext(context.getEditorType()));
  }

  /**
   * 式を評価して値を更新します。式が<code>null</code>のときは値も<code>null</code>になります。
   * 値の範囲などの検査({@link #validate(String)})は入力時にダイアログが行い、ここでは行いません。
   * @throws InvalidParameterFormatException 式の評価または値の検証に失敗したとき (値は変わりません)
   */
  @Override
  public void update() throws InvalidParameterFormatException {
    String expression = getExpression();
    // A null expression clears the value instead of being passed to the evaluator.
    if (expression == null) {
      setValue(null);
      return;
    }
    super.update();
  }

  /**
   * 式を評価し、検証器があれば値を検証します。
   * @param expression 式
   * @return 値
   * @throws ParameterFormatException 値の検証に失敗したとき
   */
  @Override
  protected E parseExpression(String expression) throws ParameterFormatException {
    E value = this.evaluator.evaluate(expression);
    if (this.verifier != null) {
      ValidationResult result = this.verifier.verify(value);
      if (result.isError()) {
        // A verifier error is turned into an exception that carries the verifier's message.
        throw new ParameterFormatException(result.getMessage());
      }
    }
    return value;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    ValidationResult result = this.evaluator.validate(expression);
    // Returns early on an evaluator error or when there is no verifier, since nothing more is left
    // to check.
    if (result.isError() || this.verifier == null) {
      return result;
    }
    try {
      // Evaluates again in order to run the verifier; only runtime exceptions are caught here and
      // turned into an error result.
      parseExpression(expression);
    } catch (RuntimeException e) {
      return ValidationResult.error(e);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isRawParameter() {
    // For a pattern evaluator, the answer depends only on whether its pattern is a
    // RawParameterPattern.
    if (this.evaluator instanceof ParameterPatternEvaluator) {
      return ((ParameterPatternEvaluator<?>) this.evaluator).getPattern() instanceof RawParameterPattern;
    }
    // スクリプトとして評価しない評価器の式はMaTXのコードではありません
    return this.evaluator instanceof StringEvaluator || this.evaluator instanceof BooleanEvaluator || this.evaluator instanceof IntegerEvaluator
        || this.evaluator instanceof DoubleEvaluator || this.evaluator instanceof FontEvaluator;
  }
}
