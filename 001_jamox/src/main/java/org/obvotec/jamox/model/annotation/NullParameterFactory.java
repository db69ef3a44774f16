/*
 * Serves as ParameterField's default factory class to mean that no factory was chosen.
 * ParameterFieldWrapper maps it to null, and calling create throws IllegalStateException.
 */
package org.obvotec.jamox.model.annotation;

import org.obvotec.jamox.core.script.ScriptEngine;
import org.obvotec.jamox.model.parameter.Parameter;

/**
 * ファクトリ未指定を表すダミーのファクトリ. 使用すると例外を投げる.
 */
class NullParameterFactory implements ParameterFactory {
	
	/**
	 * @see org.obvotec.jamox.model.annotation.ParameterFactory#create(org.obvotec.jamox.core.script.ScriptEngine,
	 *      org.obvotec.jamox.model.annotation.ParameterSpec)
	 */
	@Override
	public Parameter<?> create(ScriptEngine scriptEngine, final ParameterSpec spec) {
		throw new IllegalStateException("Don't use this implementation.");
	}
}
