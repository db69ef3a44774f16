package org.obvotec.jamox.core.model.valid;

import org.obvotec.jamox.action.ParameterFormatException;

/**
 * パラメター名の検査を行うインターフェース。
 *
 *
 * @param <E> バリデーションの対象オブジェクト
 */
public interface IParameterPattern<E> {

  /**
   * バリデーションの対象となる型の意味、使い方を説明する。
   * @return 説明
   */
  public String getDescription();

  /**
   * バリデーションを行い、アクションを実行可能か、つまりアクションが実行できるかを検査する。
   * 基本的に、実行時に問題では無い場合はOK、編集時から不正な場合はERROR、実行時に問題が発生する場合はINFOとする。
   *
   * @param value バリデーションをする文字列
   * @return バリデーション結果
   */
  public ValidationResult validate(final String value);

  /**
   *
   * バリデーションの結果に基づいて型の値を取得する。
   * バリデーションされている場合のみに取得できることを前提とする。
   *
   * @param value パラメーターの値
   * @return　E型に変更された値
   * @throws ParameterFormatException 変換に失敗した場合
   */
  public E getValue(final String value) throws ParameterFormatException;
}
