/*
 * Maps textual key descriptions to actions and runs the matching action when a key event arrives.
 * register parses a text such as "ctrl+shift+a pressed" into a Key made of code, modifier bits and
 * press-or-release, and stores it in the map. keyPressed and keyReleased build a Key from the
 * event and run the action registered for it, ignoring unbound keys. keyTyped never triggers
 * anything.
 */
package org.obvotec.jamox.core.tool;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.action.Action;
import org.obvotec.jamox.core.event.KeyEvent;
import org.obvotec.jamox.core.event.KeyListener;
import org.obvotec.jamox.core.event.Modifiers;

/**
 * <code>KeyBindingProcessor</code>は
 * キーイベントをバインドするための{@link KeyListener}
 * 実装です．
 * 
 */
public class KeyBindingProcessor implements KeyListener {

	/**
	 * Shared with subclasses, which read the registered actions.
	 */
	protected Map<Key, Action> map;
	private static Map<String, Integer> MODIFIER_MAP;
	private static Map<String, Integer> KEY_CODE_MAP;

	private static Log log = LogFactory.getLog(KeyBindingProcessor.class);

	static {
		MODIFIER_MAP = new HashMap<String, Integer>();
		MODIFIER_MAP.put("alt", Modifiers.ALT);
		MODIFIER_MAP.put("ctrl", Modifiers.CTRL);
		MODIFIER_MAP.put("control", Modifiers.CTRL);
		MODIFIER_MAP.put("shift", Modifiers.SHIFT);

		KEY_CODE_MAP = new HashMap<String, Integer>();
		// Names for keys longer than one character; each alias maps to the same code as its full
		// name.
		KEY_CODE_MAP.put("del", 2000);
		KEY_CODE_MAP.put("delete", 2000);
		KEY_CODE_MAP.put("bs", 2001);
		KEY_CODE_MAP.put("esc", 2003);
		KEY_CODE_MAP.put("escape", 2003);
	}

	/**
	 * {@link KeyBindingProcessor}を生成します．
	 */
	public KeyBindingProcessor() {
		this.map = new HashMap<Key, Action>();
	}

	/**
	 * <P>
	 * {@link KeyBindingProcessor}にキー文字列と
	 * 実行されるアクションを登録します．
	 * </P>
	 * 
	 * @param keyText キー文字列
	 * @param action {@link Action}
	 */
	public void register(String keyText, Action action) {
		// Only the first whitespace-separated token describes the key, and only the second selects
		// the phase. With no second token the binding fires on release, and any further tokens are
		// ignored.
		String[] tokens = keyText.split("\\s");
		String keyPart = tokens[0];
		boolean released;
		if (tokens.length == 1) {
			released = true;
		} else {
			String token = tokens[1].toLowerCase();
			if (token.equals("pressed")) {
				released = false;
			} else if (token.equals("released")) {
				released = true;
			} else {
				// The return after each throw is never reached, but it satisfies the language's
				// definite-assignment rules for released and keyCode.
				throwIllegalFormatException(keyText);
				return;
			}
		}

		String[] tokens1 = keyPart.split("\\+");
		int modifier;
		String keyCodeText;
		if (tokens1.length == 1) {
			modifier = 0;
			keyCodeText = tokens1[0].toLowerCase();
		} else {
			int tmpModifier = 0;
			// Every token before the last must be a modifier name, and their bits are OR-ed
			// together. For example, "Ctrl+Shift+A pressed" gives CTRL|SHIFT, key text "a", code
			// 97 and released false.
			for (int i = 0; i < tokens1.length - 1; ++i) {
				Integer n = MODIFIER_MAP.get(tokens1[i].toLowerCase());
				if (n == null) {
					throwIllegalFormatException(keyText);
					return;
				}
				tmpModifier |= n;
			}
			modifier = tmpModifier;
			keyCodeText = tokens1[tokens1.length - 1].toLowerCase();
		}

		int keyCode;
		// A single character is lowercased and used as its own char code, so "A" and "a" register
		// the same binding; longer names must appear in KEY_CODE_MAP.
		if (keyCodeText.length() == 1) {
			keyCode = keyCodeText.charAt(0);
		} else {
			Integer n = KEY_CODE_MAP.get(keyCodeText);
			if (n == null) {
				throwIllegalFormatException(keyText);
				return;
			}
			keyCode = n;
		}
		register(new Key(keyCode, modifier, released), action);
	}

	/**
	 * A later registration of an equal Key replaces the earlier action.
	 */
	void register(Key key, Action action) {
		this.map.put(key, action);
		log.trace("KeyBinding registered : " + key + " --> " + action);
	}

	private static void throwIllegalFormatException(String keyText) {
		throw new IllegalArgumentException(keyText);
	}

	/**
	 * {@link KeyBindingProcessor}でキーイベントが発生した
	 * 場合に呼び出されます．
	 * <p>
	 * This method is called as a template method.
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public void keyPressed(KeyEvent evt) {
		Key key = new Key(evt.getKeyCode(), evt.getModifiers(), false);

		Action action = this.map.get(key);
		if (action == null) {
			return;
		}
		action.run();
	}

	/**
	 * {@link KeyBindingProcessor}でキーイベントが発生した
	 * 場合に呼び出されます．
	 * <p>
	 * This method is called as a template method.
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public void keyReleased(KeyEvent evt) {
		Key key = new Key(evt.getKeyCode(), evt.getModifiers(), true);

		Action action = this.map.get(key);
		if (action == null) {
			return;
		}
		action.run();
	}

	/**
	 * {@link KeyBindingProcessor}でキーイベントが発生した
	 * 場合に呼び出されます．
	 * <p>
	 * This method is called as a template method.
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public void keyTyped(KeyEvent evt) {
		// empty
	}
}
