/*
 * Converts text into a DoublePolynomial in one of two ways. Text wrapped in square brackets is
 * read as a coefficient array in descending powers. Any other text is evaluated as an expression
 * while the polynomial variable (s by default) is temporarily bound to a Polynomial object in the
 * shared MMEngine variable table. validate and evaluate run the same parse, so validation performs
 * a full evaluation and reports the EvaluationFailureException message. The binding is removed
 * after each parse and an earlier value is restored, but the table is engine-wide state.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import javax.script.ScriptException;

import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.matj.parser.statement.symbol.Variable;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * Polynomial型をPolynomial型のパラメータとして受け取るEvaluatorです。
 */
public class PolynomialEvaluator implements Evaluator<DoublePolynomial> {

  /**
   * ラプラス変換をするため、文字変数Sがpolynomial型として登録されたExecutorです。<br>
   * このExecutorは文字列を受け取って、Polynomial型の値を返します。
   */
  private final PolynomialMMEngine polynomialParser;

  /**
   * デフォルトのコンストラクタ<br>
   * 変数名はsです。
   */
  public PolynomialEvaluator() {
    // Delegates so that the default name also goes through the null and blank-name checks.
    this("s");
  }

  /**
   * Polynomialの変数名を指定できるコンストラクタです。
   * @param polynomialVariableName 多項式の変数名
   */
  public PolynomialEvaluator(String polynomialVariableName) {
    if (polynomialVariableName == null) {
      throw new NullPointerException();
    }
    // Surrounding spaces are dropped before storing, so " s " binds the variable s, while a name
    // made only of spaces is rejected.
    String name = polynomialVariableName.trim();
    if (name.length() == 0) {
      throw new IllegalArgumentException();
    }
    this.polynomialParser = new PolynomialMMEngine(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    try {
      // Only EvaluationFailureException is turned into an error result; an IllegalStateException
      // from registering the variable passes out of validate.
      this.polynomialParser.parse(expression);
    } catch (EvaluationFailureException ex) {
      return ValidationResult.error(ex.getMessage());
    }
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DoublePolynomial evaluate(String expression) {
    return this.polynomialParser.parse(expression);
  }

  /**
   * Holds the variable name and the value saved during one parse; oldSValue is written at
   * registration and read back at unregistration within the same call.
   */
  static class PolynomialMMEngine {

    /**
     * Used whenever the engine throws ScriptException, replacing the engine's own message.
     */
    static String SYNTAX_ERROR_MESSAGE = Messages.getString("PolynomialEvaluator.0"); //$NON-NLS-1$
    /**
     * The constant previously bound to the variable name, or null when nothing was bound; reset to
     * null at the start of each expression parse.
     */
    private Object oldSValue;
    private String variableName;

    /**
     * polynomialの変数名を指定できるコンストラクタです。
     * @param variableName 多項式の変数名
     */
    PolynomialMMEngine(String variableName) {
      this.variableName = variableName;
    }

    DoublePolynomial parse(String expression) {
      // The array form skips the variable binding entirely, so "[1 2 3]" needs no s.
      if (isArrayExpression(expression)) {
        return fromArray(expression);
      } else { // 多項式表現
        // Registration comes before the try, so the finally runs only once the binding exists, and
        // it then removes the binding even when evaluation throws.
        this.registerPolynomialSWithStoring();
        try {
          final DoublePolynomial polynomial = fromPolynomial(expression);
          return polynomial;
        } finally {
          unregisterPolynomialS();
        }
      }
    }

    /**
     * ラプラス演算子となる多項式を登録します。<br>
     * 既に変数名で何かしらの登録がある場合、その登録を残します。
     */
    private void registerPolynomialSWithStoring() {
      this.oldSValue = null;
      // The existing binding is looked up before overwriting, so that its constant can be put back
      // by unregisterPolynomialS.
      final Variable variable = MMEngine.getVariableTable().get(this.variableName);
      final boolean polynomialVariableNotRegistered = variable == null;
      if (polynomialVariableNotRegistered) { // 変数名だけ登録
        registerPolynomialS();
      } else { // 変数名が登録されている場合はその値を一時的に保存
        this.oldSValue = MMEngine.getVariableTable().get(this.variableName).getConstant();
        registerPolynomialS();
      }
    }

    /**
     * ラプラス演算子となる多項式を登録します。
     */
    private void registerPolynomialS() {
      // For the name s this produces s = Polynomial("s"); which binds s to the polynomial in that
      // same variable.
      final String polynomialRegistrationCode = String.format("%1$s = Polynomial(\"%1$s\");", this.variableName); //$NON-NLS-1$
      try { // 最初の評価に失敗した場合は、同じコードをもう一度評価します。
        MMEngine.eval(polynomialRegistrationCode);
      } catch (ScriptException e) {
        try {
          MMEngine.eval(polynomialRegistrationCode);
        } catch (ScriptException e1) {
          // A second failure is wrapped as IllegalStateException rather than
          // EvaluationFailureException.
          throw new IllegalStateException(e1);
        }
      }
    }

    /**
     * ラプラス変数の登録を解除します。
     */
    private void unregisterPolynomialS() {
      // The name is removed even if nothing was bound before this parse, and only a saved non-null
      // constant is put back.
      MMEngine.remove(this.variableName);
      if (this.oldSValue != null) {
        MMEngine.put(this.variableName, this.oldSValue);
      }
    }

    /**
     * 行列(配列)として解釈することが適切か否かを判定します。
     * @param expression 式文字列
     * @return 行列(配列)として解釈することが適切なら真
     */
    private static boolean isArrayExpression(String expression) {
      // Only the first and last characters are tested, with no trimming, so " [1 2]" with a
      // leading space is evaluated as an expression instead.
      return expression.startsWith("[") && expression.endsWith("]"); //$NON-NLS-1$  //$NON-NLS-2$
    }

    /**
     * MATLAB配列表記(降べきの順で行列表記したもの)からPolynomialを作成します。
     * @param expression 多項式の文字列表記
     * @return 多項式
     */
    private DoublePolynomial fromArray(String expression) {
      try {
        // The result must be a DoubleMatrix; anything else is reported with the offending value
        // appended.
        final Object result = MMEngine.parse(expression);
        if (!(result instanceof DoubleMatrix)) {
          throw new EvaluationFailureException(Messages.getString("PolynomialEvaluator.3") + result); //$NON-NLS-1$
        }
        // The array lists coefficients highest power first, and flipLeftRight reverses that order,
        // so [1 2 3] is passed on as [3 2 1].
        return new DoublePolynomial(((DoubleMatrix) result).flipLeftRight());
      } catch (javax.script.ScriptException ex) {
        throw new EvaluationFailureException(SYNTAX_ERROR_MESSAGE);
      }
    }

    private DoublePolynomial fromPolynomial(String expression) {
      final Object result;
      try {
        result = MMEngine.eval(expression);
      } catch (ScriptException ex) {
        throw new EvaluationFailureException(SYNTAX_ERROR_MESSAGE);
      }
      // A plain number such as 5 becomes the constant polynomial 5.0; any other result type is an
      // error with the value appended.
      if (result instanceof DoublePolynomial || result instanceof Number) {
        if (result instanceof DoublePolynomial) {
          return (DoublePolynomial) result;
        } else {
          return new DoublePolynomial(((Number) result).doubleValue());
        }
      } else {
        throw new EvaluationFailureException(Messages.getString("PolynomialEvaluator.4") //$NON-NLS-1$
            + result);
      }
    }

  }

}
