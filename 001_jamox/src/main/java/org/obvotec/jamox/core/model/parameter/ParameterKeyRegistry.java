package org.obvotec.jamox.core.model.parameter;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.obvotec.jamox.core.model.valid.IParameterPattern;

/**
 * {@link IParameterKey}の登録を担当するクラスです。
 * {@link #getParameterKey(String)}で標準の名前空間（未指定の名前空間, nameSpace="")を指定済み<br>
 */
public class ParameterKeyRegistry {

	private static ParameterKeyRegistry instance;

	public static final String DEFAULT_NAMESPACE = "";

	/**
	 * シングルトンインスタンスを返します。
	 * @return {@link ParameterKeyRegistry} ここから{@link IParameterKey}の登録を行うことができます。
	 */
	public static synchronized ParameterKeyRegistry getInstance() {
		// Created lazily under the class lock. The constructor is package-private, so code outside
		// this package always gets this one instance.
		if (instance == null) {
			instance = new ParameterKeyRegistry();
		}
		return instance;
	}

	/**
	 * The outer key is the lower-cased namespace and the inner key is the exact key name.
	 * Namespaces are therefore case-insensitive, while key names are case-sensitive.
	 */
	private final Map<String, Map<String, IParameterKey>> nameSpaceMap = new HashMap<String, Map<String, IParameterKey>>();

	ParameterKeyRegistry() {
	}

	/**
	 * インスタンスを作成し、 {@code nameSpace}に登録します。
	 * @param nameSpace
	 * @param keyName
	 * @param varName
	 * @param pattern
	 * @return 登録された{@link IParameterKey}のインスタンス
	 */
	public IParameterKey newParameterKey(String nameSpace, String keyName, String varName, IParameterPattern<?> pattern) {
		// Registration happens immediately after creation. On a duplicate name the exception
		// propagates, and the new instance is never returned.
		final IParameterKey key = new ParameterKey(keyName, varName, pattern);
		registerParameterKey(nameSpace, keyName, key);
		return key;
	}

	/**
	 * インスタンスを作成し、{@value #DEFAULT_NAMESPACE}に登録します。
	 * @param keyName
	 * @param varName
	 * @param pattern
	 * @return 登録された{@link IParameterKey}のインスタンス
	 */
	IParameterKey newParameterKey(String keyName, String varName, IParameterPattern<?> pattern) {
		return newParameterKey(DEFAULT_NAMESPACE, keyName, varName, pattern);
	}

	/**
	 * {@code parameterKey}を {@code nameSpace}に登録します。
	 * <p>
	 * 予め、{@link ParameterKeyRegistry#newParameterKey(String, String, String, IParameterPattern)}等で作成したインスタンスを登録する時に利用します。
	 * </p>
	 * @param nameSpace
	 * @param keyName
	 * @param parameterKey
	 */
	public void registerParameterKey(String nameSpace, String keyName, IParameterKey parameterKey) {
		// All three arguments are checked up front, so a null leaves both maps untouched.
		if ((nameSpace == null) || (keyName == null) || (parameterKey == null)) {
			throw new NullPointerException();
		}

		final String lowerNameSpace = nameSpace.toLowerCase();

		Map<String, IParameterKey> keyMap = getNameSpace(lowerNameSpace);
		if (keyMap == null) {
			keyMap = new HashMap<String, IParameterKey>();
			putNameSpace(lowerNameSpace, keyMap);
		}
		// A duplicate name within one namespace is rejected and the first registration is kept.
		// The message shows the namespace as passed, not lower-cased.
		if (keyMap.containsKey(keyName)) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.getString("ParameterKeyRegistry.KeyAlreadyExists"),keyName,nameSpace));
		} else {
			keyMap.put(keyName, parameterKey);
		}
	}

	/**
	 * 登録されている{@link IParameterKey}を{@link IParameterKey#getKeyName()}で引きます。
	 * @param nameSpace
	 * @param keyName
	 * @return nameSpaceとkeyNameで登録されている{@link ParameterKey}のインスタンス, 見つからない場合は<code>null</code>
	 */
	public IParameterKey getParameterKey(String nameSpace, String keyName) {
		final String lowerNameSpace = nameSpace.toLowerCase();

		final Map<String, IParameterKey> keyMap = getNameSpace(lowerNameSpace);
		// An unknown namespace throws, while an unknown key in a known namespace returns null. A
		// null nameSpace fails earlier, with NullPointerException at toLowerCase.
		if (keyMap == null) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.getString("ParameterKeyRegistry.ScopeNotExists"),lowerNameSpace));
		}

		return keyMap.get(keyName);
	}

	/**
	 * 登録されている{@link IParameterKey}を取得します。
	 * <p>
	 * {@link ParameterKeyRegistry#getParameterKey(String, String)}の<code>nameSpace={@value #DEFAULT_NAMESPACE}</code> 指定版です。
	 * </p>
	 * @param keyName
	 */
	public IParameterKey getParameterKey(String keyName) {
		return getParameterKey(ParameterKeyRegistry.DEFAULT_NAMESPACE, keyName);
	}

	private Map<String, IParameterKey> getNameSpace(String name) {
		return this.nameSpaceMap.get(name);
	}

	private void putNameSpace(String name, Map<String, IParameterKey> value) {
		this.nameSpaceMap.put(name, value);
	}

}
