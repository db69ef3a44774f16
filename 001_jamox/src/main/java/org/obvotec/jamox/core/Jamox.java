/*
 * Holds one process-wide instance that exposes the platform's version, license, build date,
 * environment, properties, resources, UI, block collection and bug client, all read through plain
 * getters. The constructor leaves the final fields null, and the shown code never assigns the
 * other service fields directly, so they are filled by name through injectField after getInstance.
 * setState only moves the phase forward one step at a time and then notifies the registered
 * listeners with a timestamped event.
 */
package org.obvotec.jamox.core;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.obvotec.jamox.core.resource.Properties;
import org.obvotec.jamox.core.resource.Resources;
import org.obvotec.jamox.core.runtime.Version;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.ui.view.BugClient;
import org.obvotec.jamox.library.BlockCollection;
import org.obvotec.jamox.platform.Environment;
import org.obvotec.jamox.platform.Phase;
import org.obvotec.jamox.platform.PlatformEvent;
import org.obvotec.jamox.platform.PlatformListener;

/**
 * {@link Jamox} はランタイムと統合環境のファサードです。
 */
public final class Jamox {

	private final Version version;
	private final String license;
	private final Date build;
	private final Environment environment;
	private final Properties properties;

	private List<PlatformListener> applicationListenerList = new ArrayList<PlatformListener>();
	private Phase state = Phase.DEFAULT;

	private Resources resources;
	private JamoxUI ui;
	private BlockCollection blockCollection;
	private BugClient bugClient;

	/** Canvasの旧メソッドを実行する場合true,新たに実装した場合falseにします。 */
	public static boolean OLD_CANVAS_RENDERER_ENABLED = true;

	/**
	 * Every final field starts as null, so getVersion throws NullPointerException until a version
	 * value has been injected.
	 */
	private Jamox() {
		this.version = null;
		this.license = null;
		this.build = null;
		this.environment = null;
		this.properties = null;
	}

	private static Jamox instance;

	/**
	 * {@link Jamox}のインスタンスを返します。
	 * @return {@link Jamox}のインスタンス
	 */
	public static Jamox getInstance() {
		// Creation happens under the class lock, so concurrent first calls still create a single
		// instance.
		synchronized (Jamox.class) {
			if (instance == null) {
				instance = new Jamox();
			}
		}
		return instance;
	}

	/**
	 * @return the bug reporter
	 */
	public BugClient getBugClient() {
		return this.bugClient;
	}

	/**
	 * ブロック集合を返します。
	 * @return ブロック集合
	 */
	public BlockCollection getBlockCollection() {
		return this.blockCollection;
	}

	/**
	 * @return the resources
	 */
	public Resources getResources() {
		return this.resources;
	}

	/**
	 * @return プロパティ
	 */
	public Properties getProperties() {
		return this.properties;
	}

	/**
	 * @return environment of the platform
	 */
	public Environment getEnvironment() {
		return this.environment;
	}

	/**
	 * @return version
	 */
	public String getVersion() {
		return this.version.toVersionString();
	}

	/**
	 * @return build date of the platform
	 */
	public Date getBuild() {
		return this.build;
	}

	/**
	 * @return content of the licence agreement
	 */
	public String getLicense() {
		return this.license;
	}

	/**
	 * プラットフォームへイベントリスナを加えます。
	 * @param listener イベントリスナ
	 */
	public void addApplicationListener(PlatformListener listener) {
		applicationListenerList.add(listener);
	}

	/**
	 * プラットフォームによるイベントリスナの割り当てを解除します。
	 * @param listener イベントリスナ
	 */
	public void removeApplicationListener(PlatformListener listener) {
		applicationListenerList.remove(listener);
	}

	/**
	 * @return platform state
	 */
	public Phase getState() {
		return this.state;
	}

	/**
	 * プラットフォームの状態を変更します。
	 * @param state 新しい状態
	 */
	public void setState(Phase state) {
		// The new phase's ordinal must be exactly one greater than the current one: from ordinal 0
		// to 1 gives 0 - 1 = -1 and passes, while 0 to 2, 0 to 0, or any step back throws.
		if (this.state.ordinal() - state.ordinal() != -1) {
			throw new IllegalStateException(MessageFormat.format("Illegal state change : {0} -> {1}", this.state, state));
		}

		// The state is stored before listeners run, so a listener that calls getState sees the new
		// phase.
		this.state = state;

		long time = System.currentTimeMillis();

		PlatformEvent evt = new PlatformEvent(time, this.state);
		fireApplicationStateChanged(evt);
	}

	/**
	 * View, Action, MenuManager等のユーザインタフェースオブジェクトを返します。
	 * @return クライアントのユーザインタフェースを操作するためのオブジェクトを返します。
	 */
	public JamoxUI getUI() {
		return this.ui;
	}

	private void fireApplicationStateChanged(PlatformEvent evt) {
		// Listeners run from last added to first, and a listener that removes itself during its
		// callback does not cause a remaining one to be skipped.
		for (int i = applicationListenerList.size() - 1; i >= 0; i--) {
			PlatformListener listener = applicationListenerList.get(i);
			listener.platformPhaseChanged(evt);
		}
	}

	/**
	 * リフレクションを使ってオブジェクトにフィールドをインジェクションします。
	 * @param dst 対象のオブジェクト
	 * @param name フィールド名
	 * @param o 設定する値
	 */
	static public void injectField(Object dst, String name, Object o) {
		try {
			// getDeclaredField searches only the runtime class of dst, not its superclasses, and
			// every reflection failure is rethrown wrapped in a RuntimeException.
			Field field = dst.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(dst, o);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * リフレクションを使ってオブジェクトにフィールドをインジェクションします。
	 * @param name フィールド名
	 * @param o 設定する値
	 */
	public void injectField(String name, Object o) {
		// Passing this means name must be a field declared in Jamox itself, such as "ui" or
		// "resources".
		Jamox.injectField(this, name, o);
	}
}
