/*
 * Translates SWT key events into the application's own KeyEvent objects and passes them to a
 * wrapped core KeyListener. A static table, built once when the class loads, maps SWT key codes to
 * the codes the core expects; keys absent from it produce no event. A key press yields two core
 * events in order, pressed then typed, while a release yields one released event. Alt, Ctrl and
 * Shift flags are read from the SWT state mask on every conversion.
 */
package org.obvotec.jamox.classic.event;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.obvotec.jamox.core.event.Modifiers;

/**
 * SWTのキーイベントを変換して伝えるリスナーです．
 *  
 */
public class SwtKeyListener implements KeyListener {

	/**
	 * Lowercase letters map to themselves; the Alt, Ctrl and Shift keys and backspace, delete, tab
	 * and escape map to fixed numbers in the 1000 and 2000 ranges.
	 */
	private static Map<Integer, Integer> keyCodeMap;

	static {
		initKeyMap();
	}

	/**
	 * SWTのキーコードから変換後のキーコードへの対応表を作成します．
	 */
	private static void initKeyMap() {
		keyCodeMap = new HashMap<Integer, Integer>();
		keyCodeMap.put(Integer.valueOf('a'), Integer.valueOf('a'));
		keyCodeMap.put(Integer.valueOf(SWT.ALT), Integer.valueOf(1002));
		keyCodeMap.put(Integer.valueOf('b'), Integer.valueOf('b'));
		keyCodeMap.put(Integer.valueOf(SWT.BS), Integer.valueOf(2001));
		keyCodeMap.put(Integer.valueOf('c'), Integer.valueOf('c'));
		keyCodeMap.put(Integer.valueOf(SWT.CTRL), Integer.valueOf(1000));
		keyCodeMap.put(Integer.valueOf('d'), Integer.valueOf('d'));
		keyCodeMap.put(Integer.valueOf(SWT.DEL), Integer.valueOf(2000));
		keyCodeMap.put(Integer.valueOf('e'), Integer.valueOf('e'));
		keyCodeMap.put(Integer.valueOf(SWT.ESC), Integer.valueOf(2003));
		keyCodeMap.put(Integer.valueOf('f'), Integer.valueOf('f'));
		keyCodeMap.put(Integer.valueOf('g'), Integer.valueOf('g'));
		keyCodeMap.put(Integer.valueOf('h'), Integer.valueOf('h'));
		keyCodeMap.put(Integer.valueOf('i'), Integer.valueOf('i'));
		keyCodeMap.put(Integer.valueOf('j'), Integer.valueOf('j'));
		keyCodeMap.put(Integer.valueOf('k'), Integer.valueOf('k'));
		keyCodeMap.put(Integer.valueOf('l'), Integer.valueOf('l'));
		keyCodeMap.put(Integer.valueOf('m'), Integer.valueOf('m'));
		keyCodeMap.put(Integer.valueOf('n'), Integer.valueOf('n'));
		keyCodeMap.put(Integer.valueOf('o'), Integer.valueOf('o'));
		keyCodeMap.put(Integer.valueOf('p'), Integer.valueOf('p'));
		keyCodeMap.put(Integer.valueOf('q'), Integer.valueOf('q'));
		keyCodeMap.put(Integer.valueOf('r'), Integer.valueOf('r'));
		keyCodeMap.put(Integer.valueOf('s'), Integer.valueOf('s'));
		keyCodeMap.put(Integer.valueOf(SWT.SHIFT), Integer.valueOf(1001));
		keyCodeMap.put(Integer.valueOf('t'), Integer.valueOf('t'));
		keyCodeMap.put(Integer.valueOf(SWT.TAB), Integer.valueOf(2002));
		keyCodeMap.put(Integer.valueOf('u'), Integer.valueOf('u'));
		keyCodeMap.put(Integer.valueOf('v'), Integer.valueOf('v'));
		keyCodeMap.put(Integer.valueOf('w'), Integer.valueOf('w'));
		keyCodeMap.put(Integer.valueOf('x'), Integer.valueOf('x'));
		keyCodeMap.put(Integer.valueOf('y'), Integer.valueOf('y'));
		keyCodeMap.put(Integer.valueOf('z'), Integer.valueOf('z'));
	}

	private org.obvotec.jamox.core.event.KeyListener listener;

	public SwtKeyListener(org.obvotec.jamox.core.event.KeyListener listener) {
		this.listener = listener;
	}

	/** @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent) */
	@Override
	public void keyPressed(KeyEvent e) {
		// 1: 押下
		org.obvotec.jamox.core.event.KeyEvent converted = convert(e, 1);
		// A key not in the table stops here, so neither keyPressed nor keyTyped is sent for it.
		if (converted == null) {
			return;
		}
		this.listener.keyPressed(converted);
		// 3: 入力
		converted = convert(e, 3);
		// Conversion for type 3 never returns null, since its key code is fixed to 0 rather than
		// looked up.
		if (converted == null) {
			return;
		}
		this.listener.keyTyped(converted);
	}

	/** @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent) */
	@Override
	public void keyReleased(KeyEvent e) {
		// 2: 解放
		final org.obvotec.jamox.core.event.KeyEvent converted = convert(e, 2);
		if (converted == null) {
			return;
		}
		this.listener.keyReleased(converted);
	}

	private org.obvotec.jamox.core.event.KeyEvent convert(KeyEvent e, int type) {
		final Integer swtKeyCode = Integer.valueOf(e.keyCode);
		// 入力イベントではキーコードを 0 とします
		final Integer keyCode = (type == 3 ? Integer.valueOf(0)
				: keyCodeMap.get(swtKeyCode));
		if (keyCode == null) {
			return null;
		}
		// Each flag is tested by its own bit, so Ctrl+Shift sets both the control and the shift
		// flag.
		final int modifier = e.stateMask;
		final Modifiers modifiers = new Modifiers();
		modifiers.setAltPressed((modifier & SWT.ALT) != 0); // SWT.ALT
		modifiers.setControlPressed((modifier & SWT.CTRL) != 0); // SWT.CTRL
		modifiers.setShiftPressed((modifier & SWT.SHIFT) != 0); // SWT.SHIFT
		modifiers.getModifiers();
		// The event carries SWT's time and character unchanged; only the key code and modifiers
		// are converted.
		final org.obvotec.jamox.core.event.KeyEvent evt = new org.obvotec.jamox.core.event.KeyEvent(type, e.time, modifiers.getModifiers(), keyCode.intValue(),
				e.character);
		return evt;
	}
}
