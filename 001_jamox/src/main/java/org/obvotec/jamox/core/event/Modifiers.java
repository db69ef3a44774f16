package org.obvotec.jamox.core.event;

/**
 * 修飾キー (Alt, Shift, Ctrl) の押下状態をビットマスクとして保持します。
 * Altは1、Shiftは2、Ctrlは4のビットで表されます。
 */
public class Modifiers {

	/** Altキーのビット */
	public static final int ALT = 1;

	/** Shiftキーのビット */
	public static final int SHIFT = 2;

	/** Ctrlキーのビット */
	public static final int CTRL = 4;

	private int modifiers;

	/**
	 * Altキーの押下状態を設定します。
	 * @param pressed 押されていればtrue
	 */
	public void setAltPressed(boolean pressed) {
		set(ALT, pressed);
	}

	/**
	 * Ctrlキーの押下状態を設定します。
	 * @param pressed 押されていればtrue
	 */
	public void setControlPressed(boolean pressed) {
		set(CTRL, pressed);
	}

	/**
	 * Shiftキーの押下状態を設定します。
	 * @param pressed 押されていればtrue
	 */
	public void setShiftPressed(boolean pressed) {
		set(SHIFT, pressed);
	}

	private void set(int bit, boolean pressed) {
		// Setting ORs the bit in and clearing ANDs with its complement, so the other keys' bits
		// are unchanged.
		this.modifiers = pressed ? (this.modifiers | bit) : (this.modifiers & ~bit);
	}

	/**
	 * 修飾キーのビットマスクを返します。
	 * @return ビットマスク
	 */
	public int getModifiers() {
		return this.modifiers;
	}

	/**
	 * 修飾キーのビットマスクを "ctrl+shift" のような読みやすい文字列に変換します。
	 * @param modifiers ビットマスク
	 * @return 文字列 (修飾キーがなければ空文字列)
	 */
	public static String toString(int modifiers) {
		StringBuilder sb = new StringBuilder();
		if ((modifiers & CTRL) != 0) {
			sb.append("ctrl+"); //$NON-NLS-1$
		}
		if ((modifiers & ALT) != 0) {
			sb.append("alt+"); //$NON-NLS-1$
		}
		if ((modifiers & SHIFT) != 0) {
			sb.append("shift+"); //$NON-NLS-1$
		}
		// The order is always ctrl, alt, shift, and the trailing '+' is dropped. For example, 6
		// gives "ctrl+shift" and 0 gives "". Bits other than 1, 2 and 4 are ignored.
		return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1); //$NON-NLS-1$
	}
}
