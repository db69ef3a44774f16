package org.obvotec.jamox.model.parameter;

import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * 要素の編集可能なパラメータです。<br>
 * 式(文字列)を保持し、{@link #update()}で式を評価した値を保持します。
 * @param <E> 値の型
 */
public interface Parameter<E> {

  /**
   * 最後に{@link #update()}したときの値を返します。
   * @return 値
   */
  public E getValue();

  /**
   * @return 式 (未設定のときは<code>null</code>)
   */
  public String getExpression();

  /**
   * 式を設定します。値は{@link #update()}するまで変わりません。
   * @param expression 式
   */
  public void setExpression(String expression);

  /**
   * 式を評価して値を更新します。
   * @throws InvalidParameterFormatException 式の評価に失敗したとき
   */
  public void update() throws InvalidParameterFormatException;

  /**
   * 式を検査します。状態は変わりません。
   * @param expression 式
   * @return 検査結果
   */
  public ValidationResult validate(String expression);

  /**
   * @return 式がMaTXのコードでないとき<code>true</code>
   */
  public boolean isRawParameter();

  /**
   * @return ラベル
   */
  public String getLabel();

  /**
   * @return Javaでの名前
   */
  public String getJavaName();

  /**
   * @return XMLでの名前
   */
  public String getXmlName();

  /**
   * @return エディタの情報
   */
  public EditorContext getEditorContext();

  /**
   * @param observer 式の変更を通知するオブザーバ
   */
  public void setObserver(ParameterObserver observer);
}
