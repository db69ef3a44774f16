/*
 * Wraps an org.obvotec.jmatx.MaTXDriver engine and sends its standard and error output into two
 * in-memory buffers, so callers can read what the latest eval printed through getOutput and
 * getError. The eval, clear, put, remove and load(String) methods set changed and fire a "changed"
 * property event to registered listeners. The parse, get and load(Reader) methods and the table
 * getters pass straight to the engine without notifying anyone. The deprecated setters forward
 * library setting URLs to the shared MaTXFunctionManager singleton.
 */
package org.obvotec.jamox.core.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;

import javax.script.ScriptException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jmatx.matxengine.ParseException;
import org.obvotec.jmatx.matxengine.TokenMgrError;
import org.obvotec.matj.manager.MaTXFunctionManager;
import org.obvotec.matj.parser.Functions;
import org.obvotec.matj.parser.Variables;

/**
 * {@link MaTXDriver}クラスは、javax.scriptパッケージのScript エンジンクラスをまねた構造を持つクラスです。
 *
 *
 */
public class MaTXDriver {

	private static Log log = LogFactory.getLog(MaTXDriver.class);
	private org.obvotec.jmatx.MaTXDriver engine = new org.obvotec.jmatx.MaTXDriver();
	/**
	 * Captures the engine's standard output; eval empties it before each run.
	 */
	private ByteArrayOutputStream output = new ByteArrayOutputStream();
	/**
	 * Captures the engine's error output; it is reset together with output.
	 */
	private ByteArrayOutputStream error = new ByteArrayOutputStream();
	private boolean changed = false;

	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Each buffer is wrapped in a PrintStream once here, so every later write by the engine lands
	 * in these same buffers.
	 */
	MaTXDriver() {
		this.engine.setOut(new PrintStream(this.output));
		this.engine.setErr(new PrintStream(this.error));
	}

	Object eval(String code) throws ScriptException {
		// Resetting here makes getOutput and getError show only the output of this call. The parse
		// method does not reset, so anything it prints is added to the previous eval's text.
		this.output.reset();
		this.error.reset();
		try {
			Object obj = this.engine.eval(code);

			log.debug(code + Messages.getString("MaTXDriver.0")); //$NON-NLS-1$
			changed = true;
			// The old value false and the new value true always differ, so PropertyChangeSupport
			// delivers this event on every call, even when changed was already true.
			propertyChangeSupport.firePropertyChange("changed", false, changed);
			return obj;
		} catch (org.obvotec.jmatx.matxengine.TokenMgrError e) {
			// Tokenizer errors and script errors get the same message format, for example
			// code="x=1" followed by a line break and the engine's message. The original exception
			// is not attached as the cause.
			throw new ScriptException("code=\"" + code + "\"" + System.lineSeparator() + e.getMessage());
		} catch (javax.script.ScriptException e) {
			throw new ScriptException("code=\"" + code + "\"" + System.lineSeparator() + e.getMessage());
		}

	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}

	String getOutput() {
		return this.output.toString();
	}

	String getError() {
		return this.error.toString();
	}

	void setWorkingDirectory(String workingDirectory) {
		this.engine.setWorkingDirectory(workingDirectory);
	}

	String getWorkingDirectory() {
		return this.engine.getWorkingDirectory();

	}

	/**
	 * Evaluates the code through the same engine call as eval, but does not clear the buffers, log
	 * or notify listeners. Only TokenMgrError is converted, and its message has no code prefix.
	 */
	Object parse(String code) throws ScriptException {
		try {
			Object result = this.engine.eval(code);
			return result;
		} catch (TokenMgrError e) {
			throw new ScriptException(e.getMessage());
		}

	}

	void clear() {
		this.engine.clear();
		log.debug(Messages.getString("MaTXDriver.2")); //$NON-NLS-1$
		changed = true;
		propertyChangeSupport.firePropertyChange("changed", false, changed);
	}

	void put(String name, Object value) {
		this.engine.put(name, value);

		// If value is null, toString throws NullPointerException after the engine has already
		// stored it, so no event is fired.
		log.debug(Messages.getString("MaTXDriver.3") + name + Messages.getString("MaTXDriver.4") + value.toString() + Messages.getString("MaTXDriver.5")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		changed = true;
		propertyChangeSupport.firePropertyChange("changed", false, changed);
	}

	Object get(String name) {
		log.debug(Messages.getString("MaTXDriver.3") + name + Messages.getString("MaTXDriver.7")); //$NON-NLS-1$ //$NON-NLS-2$
		return this.engine.get(name);
	}

	void remove(String variableName) {
		this.engine.remove(variableName);

		log.debug(Messages.getString("MaTXDriver.3") + variableName + Messages.getString("MaTXDriver.10")); //$NON-NLS-1$ //$NON-NLS-2$
		changed = true;
		propertyChangeSupport.firePropertyChange("changed", false, changed);
	}

	void load(String mmFileName) throws IOException, ParseException {
		this.engine.load(mmFileName);

		log.debug(mmFileName + Messages.getString("MaTXDriver.8")); //$NON-NLS-1$
		changed = true;
		propertyChangeSupport.firePropertyChange("changed", false, changed);
	}

	/**
	 * Unlike load(String), this overload neither logs nor notifies listeners.
	 */
	void load(Reader reader) throws ParseException {
		this.engine.load(reader);
	}

	Variables getVariableTable() {
		return this.engine.getVariableTable();
	}

	Variables getExternalVariableTable() {
		return this.engine.getExternalVariableTable();
	}

	Functions getFunctionTable() {
		return this.engine.getFunctionTable();
	}

	/**
	 * MaTX-Systemライブラリの場所をあらわすURLを登録します。
	 *
	 * @param url
	 *            URL
	 *
	 * @deprecated
	 */
	@Deprecated
	public void setSystemSetting(URL url) {
		// The URL goes into a process-wide singleton, so it affects every driver instance rather
		// than only this one.
		MaTXFunctionManager.getInstance().setSystemSetting(url);

	}

	/**
	 * CMaTX用システムライブラリ設定ファイルの場所をあらわすURLを登録します。
	 *
	 * @param url
	 *            URL
	 *
	 * @deprecated
	 */
	@Deprecated
	public void setSystemSetting4C(URL url) {
		MaTXFunctionManager.getInstance().setSystemSetting4C(url);
	}

	/**
	 * JMaTX用システムライブラリ設定ファイルの場所をあらわすURLを登録します。
	 *
	 * @param url
	 *            URL
	 *
	 * @deprecated
	 */
	@Deprecated
	public void setSystemSettingForJMaTX(URL url) {
		MaTXFunctionManager.getInstance().setSystemSetting4JMaTX(url);
	}

}
