package org.obvotec.jamox.model.annotation;

import org.obvotec.jamox.core.script.ScriptEngine;
import org.obvotec.jamox.model.parameter.Parameter;

/**
 * パラメータオプジェクトを生成するファクトリ.
 */
public interface ParameterFactory {
	
	/**
	 * @param scriptEngine スクリプトエンジン
	 * @param parameterSpec パラメータ仕様
	 * @return パラメータ
	 */
	public Parameter<?> create(ScriptEngine scriptEngine, ParameterSpec parameterSpec);
	
}
