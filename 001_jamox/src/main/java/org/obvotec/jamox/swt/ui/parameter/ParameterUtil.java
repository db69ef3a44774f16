/*
 * Looks up the localized display text for a parameter key, using the key's name as the message
 * key.
 */
package org.obvotec.jamox.swt.ui.parameter;

import org.obvotec.jamox.core.model.parameter.IParameterKey;

public class ParameterUtil {
	public static String getName(final IParameterKey key) {
		return Messages.getString(key.getKeyName());
	}
}
