package org.obvotec.jamox.model;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Set;

import org.obvotec.jamox.core.model.parameter.IParameterKey;
import org.obvotec.jamox.core.model.valid.IParameterPattern;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;

/**
 * パラメーターを持つモデル要素.
 */
public interface ParameterElement extends Element {
	
	/**
	 * Fails with the checked InvalidElementStateException when the element's state is
	 * inconsistent, so callers must handle that case.
	 */
	public void apply() throws InvalidElementStateException;
	
	/**
	 * @param parameterName パラメーター名
	 * @return パラメーター
	 */
	public Parameter<?> getParameter(String parameterName);
	
	/**
	 * @param javaName Java変数名
	 * @return パラメーター
	 */
	public Parameter<?> getParameterFromJavaName(String javaName);
	
	/**
	 * @param javaName Java変数名
	 * @return XACML属性名が表すXMLの正式な修飾名. 指定のJava変数名に対するパラメーターが存在しなければnull
	 */
	public String getParameterQualifiedName(String javaName);
	
	/**
	 * @param parameterName パラメータ名
	 * @param parameter パラメータ.
	 */
	public void registerParameter(String parameterName, Parameter<?> parameter);
	
	/**
	 * @param key
	 * @param validator
	 * @param editorType
	 */
	public void registerParameter(IParameterKey key, IParameterPattern<?> validator, EditorType editorType);
	
	/**
	 * @param key キー
	 * @param editorType エディタタイプ
	 */
	public void registerParameter(IParameterKey key, EditorType editorType);
	
	/**
	 * @param parameter
	 * @return 削除できたか treu or false
	 */
	public boolean unregisterParameter(Parameter<?> parameter);
	
	/**
	 * @return パラメータ名集合
	 */
	public Set<String> getParameterNames();
	
	/**
	 * @return variable名集合
	 */
	public Set<String> getVariableNames();
	
	/**
	 * @return 全てのパラメータ.
	 */
	public Collection<Parameter<?>> getParameters();
	
	/**
	 * @param parameterName
	 * @return パラメータを保持していればtrue.
	 */
	public boolean containsKey(String parameterName);
	
	/**
	 * These follow java.beans conventions. The forms that take a property name cover that one
	 * property only. The forms without a name cover every property.
	 */
	public void removePropertyChangeListener(final PropertyChangeListener listener);
	public void addPropertyChangeListener(final PropertyChangeListener listener);
	public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener);
	public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener);
}
