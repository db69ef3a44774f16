/*
 * Script engine that evaluates nothing: every evaluate call throws UnsupportedOperationException
 * with a message loaded through Messages.
 */
package org.obvotec.jamox.model.annotation;

import org.obvotec.jamox.core.script.ScriptEngine;

/**
 * ヌルスクリプトエンジン.
 */
class NullScriptEngine implements ScriptEngine {
	/**
	 * @see org.obvotec.jamox.core.script.ScriptEngine#evaluate(java.lang.String)
	 */
	@Override
	public Object evaluate(String script) {
		throw new UnsupportedOperationException(Messages.getString("NullScriptEngine.0")); //$NON-NLS-1$
	}
}
