/*
 * Evaluates text through a ScriptEngine and accepts the result only if it is an instance of the
 * configured value class; an Integer is also accepted where Double is expected and is widened.
 * validate and evaluate are final and follow the same steps: run the script, check the type with
 * isAssignable, then convert with cast. Subclasses add checks by overriding validate(E) and
 * reshape successful results by overriding filterEvaluation. Script errors become an error result
 * in validate and an EvaluationFailureException in evaluate.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import java.text.MessageFormat;

import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.core.script.ScriptEngine;
import org.obvotec.jamox.core.script.ScriptException;

/**
 * スクリプト言語で評価対象を評価するためのEvaluatorです。
 * @param <E> このクラスが返す評価結果の型
 */
public class ScriptEvaluator<E> implements Evaluator<E> {

  /**
   * Visible to subclasses; set once in the constructor and checked to be non-null.
   */
  protected ScriptEngine engine;
  /**
   * Runtime type token used for both the instance test and the cast; never null.
   */
  private Class<E> valueClass;

  /**
   * インスタンスを生成します。
   * @param engine エンジン
   * @param valueClass このクラスが返す評価結果の型
   */
  public ScriptEvaluator(ScriptEngine engine, Class<E> valueClass) {
    if (engine == null) {
      throw new NullPointerException();
    }
    if (valueClass == null) {
      throw new NullPointerException();
    }
    this.engine = engine;
    this.valueClass = valueClass;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ValidationResult validate(String expression) {
    try {
      // The expression is fully run here too, so validation costs a whole evaluation.
      Object value = engine.evaluate(expression);
      if (!isAssignable(value)) {
        return ValidationResult.error(MessageFormat.format(Messages.getString("ScriptEvaluator.0"), valueClass, expression)); //$NON-NLS-1$
      }
      E e = cast(value);
      // The subclass check sees only values that passed the type test, and a failing result is
      // returned as is.
      ValidationResult result = validate(e);
      if (!result.isOk()) return result;
    } catch (ScriptException e) {
      return ValidationResult.error(e.getMessage());
    }
    return ValidationResult.ok();
  }

  /**
   * キャストします。
   * @param value 値
   * @return 型変換された値
   */
  @SuppressWarnings("unchecked")
  private E cast(Object value) {
    // Called only after isAssignable returns true, so the value is non-null when the Integer
    // branch reads its class, and the final throw is not reached from this class.
    if (valueClass.isInstance(value)) {
      return valueClass.cast(value);
    }
    // Integer の値は Double に変換します。
    if (valueClass == Double.class && value.getClass() == Integer.class) {
      // For example Integer 3 becomes Double 3.0.
      return (E) Double.valueOf(((Integer) value).doubleValue());
    }
    throw new IllegalStateException();
  }

  private boolean isAssignable(Object value) {
    if (valueClass.isInstance(value)) {
      return true;
    }
    // Exact class comparison: only Integer is widened, so a Long result for a Double parameter is
    // rejected, and null fails both tests.
    if (valueClass == Double.class && value != null && value.getClass() == Integer.class) {
      return true;
    }
    return false;
  }

  /**
   * 型変換された評価結果を検査します。
   * @param value 評価結果の値
   * @return 検査結果
   */
  protected ValidationResult validate(E value) {
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final E evaluate(String expression) {
    try {
      Object value = this.engine.evaluate(expression);
      if (!isAssignable(value)) {
        // The rejected type is reported by its class, or as null when the script produced no
        // value.
        throw new EvaluationFailureException("Invalid type : " + (value == null ? null : value.getClass())); //$NON-NLS-1$
      }
      return filterEvaluation(cast(value));
    } catch (ScriptException e) {
      // The engine's exception is kept as the cause.
      throw new EvaluationFailureException(e);
    }
  }

  /**
   * 評価結果をフィルタリングします。
   * @param value 評価結果の値
   * @return フィルタリングした後の評価に成功した結果の値
   */
  protected E filterEvaluation(E value) {
    // The default returns the value unchanged; this runs only in evaluate and never in validate,
    // so a failure an override may raise has to be ruled out by validate(E) first.
    return value;
  }
}
