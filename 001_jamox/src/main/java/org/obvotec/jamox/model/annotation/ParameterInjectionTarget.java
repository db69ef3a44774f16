package org.obvotec.jamox.model.annotation;

import org.obvotec.jamox.model.parameter.Parameter;

/**
 * 自身のフィールドにパラメータを注入できるモデルを示すインタフェイス.
 */
public interface ParameterInjectionTarget {
	
	/**
	 * パラメータを自身に注入する.
	 * @param xmlName パラメータのXML名
	 * @param parameter パラメータ
	 */
	public void injectParameter(String xmlName, Parameter<?> parameter);
}
