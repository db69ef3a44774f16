/*
 * Converts a camel-case Java identifier into the lowercase, underscore-separated form used for XML
 * parameter names.
 */
package org.obvotec.jamox.core.model.parameter;

/**
 * パラメータ操作を助けるユーティリティです。
 */
public final class ParameterUtil {

	private ParameterUtil() {
		// インスタンス生成防止
	}

	/**
	 * JAVAの変数命名規則からXMLのパラメータ名へ変換する。
	 * @param name JAVAの命名規則にしたがった変数名
	 * @return パラメータ名
	 */
	public static String javaNameToXmlName(String name) {
		if ((name == null) || (name.length() == 0)) {
			throw new IllegalArgumentException();
		}

		final StringBuilder sb = new StringBuilder();

		boolean previousIsUpperCase = false;
		boolean previousIsNumber = false;

		for (final char c : name.toCharArray()) {
			final char upperC = Character.toUpperCase(c);
			final boolean isUpperCase = (c == upperC);
			final boolean isNumber = ('0' <= c) && (c <= '9');

			// Digits count as upper case here, since toUpperCase leaves them unchanged. Examples:
			// "port2Name" gives "port2_name", and a leading capital yields a leading underscore,
			// so "Name" gives "_name".
			if (!previousIsUpperCase && isUpperCase && !isNumber) {
				sb.append("_"); //$NON-NLS-1$
			} else if (previousIsNumber && !isNumber) {
				sb.append("_"); //$NON-NLS-1$
			}

			sb.append(upperC);

			previousIsUpperCase = isUpperCase;
			previousIsNumber = isNumber;
		}

		return sb.toString().toLowerCase();
	}

}
