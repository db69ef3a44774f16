/*
 * Holds the descriptive state that parameters share: label, Java and XML names, description and
 * editor info. It also holds the single observer that is told of expression changes. Subclasses
 * that change an expression call fireExpressionChanged. That call skips the notice when no
 * observer is set or when the old and new expressions are equal, including when both are null.
 */
package org.obvotec.jamox.model.parameter;

/**
 * ラベル、名前、エディタ情報、オブザーバを保持するパラメータの基底クラスです。
 * @param <E> 値の型
 */
public abstract class AbstractParameter<E> implements Parameter<E> {

  /** エディタの情報 */
  protected EditorContext editorContext = new EditorContext(null);

  private String label;
  private String javaName;
  private String xmlName;
  private String description;
  /**
   * Only one observer is kept: setting another replaces the previous one, and null turns notices
   * off.
   */
  private ParameterObserver observer;

  /**
   * インスタンスを生成します。
   */
  public AbstractParameter() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getLabel() {
    return this.label;
  }

  /**
   * @param label ラベル
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Javaでの名前を返します。設定されていないときはXMLでの名前を返します。
   * @return Javaでの名前
   */
  @Override
  public String getJavaName() {
    // Falls back to the XML name only when no Java name is set; for example, xmlName "gain" with
    // no Java name yields "gain".
    return this.javaName == null ? this.xmlName : this.javaName;
  }

  /**
   * @param javaName Javaでの名前
   */
  public void setJavaName(String javaName) {
    this.javaName = javaName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getXmlName() {
    return this.xmlName;
  }

  /**
   * @param xmlName XMLでの名前
   */
  public void setXmlName(String xmlName) {
    this.xmlName = xmlName;
  }

  /**
   * @return 説明
   */
  public String getDescription() {
    return this.description;
  }

  /**
   * @param description 説明
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public EditorContext getEditorContext() {
    return this.editorContext;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setObserver(ParameterObserver observer) {
    this.observer = observer;
  }

  /**
   * 式の変更をオブザーバに通知します。式が変わらないときは通知しません。
   * @param oldExpression 変更前の式
   * @param newExpression 変更後の式
   */
  protected void fireExpressionChanged(String oldExpression, String newExpression) {
    // The null-aware comparison treats two nulls as equal and never calls equals on a null old
    // expression.
    if (this.observer == null || (oldExpression == null ? newExpression == null : oldExpression.equals(newExpression))) {
      return;
    }
    this.observer.parameterExpressionChanged(this, oldExpression, newExpression);
  }
}
