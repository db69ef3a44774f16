package org.obvotec.jamox.classic.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * {@link SwtColorUtil} is a utility class of color matrix.
 * @see ColorUtil
 */
public class SwtColorUtil {

	/** foreground color */
	public static final Color SWT_FORE = getColor(ColorUtil.FORE);

	/** background color */
	public static final Color SWT_BACK = getColor(ColorUtil.BACK);

	/** selection color */
	public static final Color SWT_SELECTED = getColor(ColorUtil.SELECTED);

	/** node color */
	public static final Color SWT_NODE = getColor(ColorUtil.NODE);

	/** tag color */
	public static final Color SWT_TAG = getColor(ColorUtil.TAG);

	/** error color */
	public static final Color SWT_ERROR = getColor(ColorUtil.ERROR);

	/** warning color */
	public static final Color SWT_WARNING = getColor(ColorUtil.WARNING);

	/** shadow color */
	public static final Color SWT_SHADOW = getColor(ColorUtil.SHADOW);

	/** tooltip color */
	public static final Color SWT_TOOLTIP = getColor(ColorUtil.TOOLTIP);

	/** コンソールのエラー用のフォアグランド数 */
	public static final Color SWT_CONSOLE_ERROR_FOREGROUND = new Color(null, 255, 0, 0);
	/** コンソールのエラー用のバックグランド数 */
	public static final Color SWT_CONSOLE_ERROR_BACKGROUND = new Color(null, 255, 255, 255);

	/** background color for tab borders */
	public static final Color[] TAB_BACK;

	/** foreground color for tab borders */
	public static final Color TAB_FORE;

	static {
		// システム色の取得にはSWTのディスプレイが必要
		final JamoxUI ui = Jamox.getInstance().getUI();
		// Static fields run in textual order, so the colors above already exist when this runs; a
		// non-SWT UI still fails initialization of the whole class.
		if (!(ui instanceof SwtJamoxUI)) {
			throw new IllegalPlatformAccessException();
		}
		final Display display = ((SwtJamoxUI)ui).getDisplay();
		// These are system colors owned by the display; the array holds the title background and
		// its gradient end, in that order.
		TAB_BACK = new Color[] {display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND), display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT)};
		TAB_FORE = display.getSystemColor(SWT.COLOR_TITLE_FOREGROUND);
	}

	/**
	 * @param colorMatrix [2,3,4]を含む文字列
	 * @return 色インスタンス
	 */
	static public Color getColor(String colorMatrix) {
		// Three bands are read as red, green, blue; otherwise the first band is skipped, e.g.
		// bands 255, 10, 20, 30 give RGB 10, 20, 30. Fewer than three bands or a non-numeric band
		// throws.
		final String[] bands = ColorUtil.getColorBandsAsString(colorMatrix);
		if (bands.length == 3) {
			// A null device makes SWT use the current default display; every call allocates a new
			// Color.
			return new Color(null, Integer.parseInt(bands[0]), Integer.parseInt(bands[1]), Integer.parseInt(bands[2]));
		}
		return new Color(null, Integer.parseInt(bands[1]), Integer.parseInt(bands[2]), Integer.parseInt(bands[3]));
	}

	/**
	 * @param color 色情報
	 * @return 色インスタンス
	 */
	static public Color getColor(ColorInfo color) {
		if (color == null)
			throw new NullPointerException();

		return new Color(null, color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * @param colorMatrix [2,3,4]を含む文字列
	 * @return 色インスタンス
	 */
	static public RGB getRGB(String colorMatrix) {
		final Color color = getColor(colorMatrix);
		if (color != null) {
			return color.getRGB();
		} else {
			return null;
		}
	}

	/**
	 * @param rgb an instance of {@link RGB}
	 * @return color matrix of current editor
	 */
	static private String getColorMatrix(RGB rgb) {
		// Produces the three-band form, e.g. "[255, 0, 0]".
		return "[" + rgb.red + ", " + rgb.green + ", " + rgb.blue + "]"; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	}

	/**
	 * @param color an instance of {@link Color}
	 * @return color matrix of current editor
	 */
	static public String getColorMatrix(Color color) {
		return getColorMatrix(color.getRGB());
	}

}
