/*
 * Keeps a map from string keys to non-null values and reads them back as plain objects or as typed
 * values. Each typed getter comes in two forms: without a default it throws when the key is
 * absent, and with a default it falls back to that default. The typed getters cast what get
 * returns, so a value of the wrong type raises ClassCastException.
 */
package org.obvotec.jamox.core.resource;

import java.util.HashMap;
import java.util.Map;

import org.obvotec.jamox.graphics.FontInfo;

/**
 * プロパティクラスです。
 * 
 */
public final class Properties {
	/**
	 * Only set writes here, and it rejects nulls, so a null from the map always means the key is
	 * absent.
	 */
	private Map<String, Object> defaults = new HashMap<String, Object>();

	public void set(String key, Object value) {
		if (key == null) throw new NullPointerException();
		if (value == null) throw new NullPointerException();
		this.defaults.put(key, value);
	}

	public Object get(String key) {
		final Object value = this.defaults.get(key);
		// A missing key is an error here; callers that can tolerate absence use the two-argument
		// overload.
		if (value == null)
			throw new IllegalArgumentException();
		return value;
	}
	
	public Object get(String key, Object defaultValue) {
		final Object value = this.defaults.get(key);
		if (value == null)
			return defaultValue;
		return value;
	}

	/**
	 * @param id
	 * @return システムフォント情報
	 */
	public FontInfo getFontInfo(String id) {
		return (FontInfo)get(id);
	}
	
	public FontInfo getFontInfo(String id, FontInfo defaultFontInfo) {
		return (FontInfo)get(id, defaultFontInfo);
	}

	/**
	 * @param id
	 * @return 真偽値
	 */
	public boolean getBoolean(String id) {
		// Unboxing the Boolean; a stored value of another type fails on the cast first.
		Boolean value = (Boolean)get(id);
		return value;
	}
	
	/**
	 * @param id
	 * @param defaultValue
	 * @return 真偽値
	 */
	public boolean getBoolean(String id, boolean defaultValue) {
		// The primitive default is autoboxed, so an absent key yields the given default unchanged.
		Boolean b = (Boolean)get(id, defaultValue);
		return b;
	}

	/**
	 * @param id
	 * @return 文字列
	 */
	public String getString(String id) {
		String s = (String)get(id);
		return s;
	}
	
	/**
	 * @param id
	 * @param defaultValue
	 * @return 文字列
	 */
	public String getString(String id, String defaultValue) {
		return (String)get(id, defaultValue);
	}

	/**
	 * @param id
	 * @return 定義されている場合は<code>true</code>
	 */
	public boolean containsKey(String id) {
		return this.defaults.containsKey(id);
	}
}
