/*
 * Presents Java source held in a string as a compiler input file object, and hands the string back
 * unchanged whenever content is requested.
 */
package org.obvotec.jamox.action.realtime.source;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * 文字列で与えられたJavaソースコードを表すファイルオブジェクトです。
 */
public class JavaSourceFromString extends SimpleJavaFileObject {

	private final String code;

	/**
	 * @param className 完全修飾クラス名
	 * @param code ソースコード
	 */
	public JavaSourceFromString(String className, String code) {
		super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE); //$NON-NLS-1$
		this.code = code;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return this.code;
	}
}
