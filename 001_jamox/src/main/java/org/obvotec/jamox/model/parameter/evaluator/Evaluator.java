package org.obvotec.jamox.model.parameter.evaluator;

import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * パラメータを評価/検査するためのインターフェースです。<br>
 * このインターフェースは検査と変換の二つの仕事をします。<br>
 * @param <E> 評価結果の型
 */
public interface Evaluator<E> {

  /**
   * 文字列化された情報を検査します。<br>
   * このとき、検査結果が妥当な{@link ValidationResult}を返します。<br>
   * この検査が通過しても、評価に失敗する場合があります。
   * @param expression 評価する文字列
   * @return 検査結果
   */
  public ValidationResult validate(String expression);

  /**
   * 文字列化された情報を評価します。<br>
   * 評価に失敗するときには、{@link EvaluationFailureException}が発生します。<br>
   * このメソッドを呼ぶ前に必ず{@link #validate(String)}を用いて、検査を行ってください。<br>
   * 検査を行った場合、{@link EvaluationFailureException}は絶対に発生しないとすることができます。
   * @param expression 評価する文字列
   * @return 評価結果
   * 
   */
  public E evaluate(String expression);



}
