/*
 * Provides ready-made pairings of evaluator and editor for common parameter kinds, plus a factory
 * for polynomial contexts. Each constant is a single instance, so every parameter built from it
 * shares the same evaluator object.
 */
package org.obvotec.jamox.model.parameter;

import org.obvotec.jamox.model.parameter.evaluator.BooleanEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.DoubleEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.PolynomialEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.StringEvaluator;
import org.obvotec.nfc.scalar.DoublePolynomial;

/**
 * よく使う{@link ParameterContext}です。
 */
public class ParameterContexts {

  /** チェックボックスで編集する真偽値 */
  public static final ParameterContext<Boolean> BOOLEAN_CHECK = new ParameterContext<Boolean>(new BooleanEvaluator(), EditorType.CHECKBOX);

  /** ファイル名 */
  public static final ParameterContext<String> FILE = new ParameterContext<String>(new StringEvaluator(), EditorType.FILEBLOWSE);

  /** 1行の文字列 */
  public static final ParameterContext<String> TEXT_SINGLE = new ParameterContext<String>(new StringEvaluator(), EditorType.TEXTBOX);

  /** 実数 */
  public static final ParameterContext<Double> NUMBER_DOUBLE = new ParameterContext<Double>(new DoubleEvaluator(), EditorType.TEXTBOX);

  /**
   * The constructor is private because the class only holds constants and a static factory.
   */
  private ParameterContexts() {
  }

  /**
   * 多項式のコンテキストを生成します。
   * @param variableName 多項式の変数名 ("s", "z")
   * @return 多項式のコンテキスト
   */
  public static ParameterContext<DoublePolynomial> createPolynomialContext(String variableName) {
    // Each call builds a new evaluator for the given variable name, edited as a one-line script
    // expression.
    return new ParameterContext<DoublePolynomial>(new PolynomialEvaluator(variableName), EditorType.MM_SINGLE);
  }
}
