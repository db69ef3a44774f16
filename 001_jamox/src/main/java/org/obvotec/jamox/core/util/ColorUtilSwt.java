/*
 * Gives SWT Color objects for the default colours and converts between bracketed colour strings
 * and SWT RGB values, sharing its parsing with ColorUtil. The class can only be initialized while
 * Jamox runs an SWT user interface, because its static block reads title colours from that UI's
 * Display.
 */
package org.obvotec.jamox.core.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * SWTを使ったときの色の扱い使い
 * 
 */
public class ColorUtilSwt {

	/** SWT用の色リスト */
	public final static Color SWT_FORE = new Color(null, 0, 0, 0);
	public final static Color SWT_BACK = new Color(null, 255, 255, 255);
	public final static Color SWT_SELECTED = new Color(null, 200, 200, 200);
	public final static Color SWT_NODE = new Color(null, 255, 0, 0);
	public final static Color SWT_TAG = new Color(null, 0, 0, 255);
	public final static Color SWT_ERROR = new Color(null, 255, 0, 0);
	public final static Color SWT_WARNING = new Color(null, 250, 150, 0);
	public final static Color SWT_SHADOW = new Color(null, 50, 50, 50);
	public final static Color SWT_TOOLTIP = new Color(null, 240, 255, 220);

	public final static Color SWT_CONSOLE_ERROR_FOREGROUND = new Color(null, 255, 0, 0);
	public final static Color SWT_CONSOLE_ERROR_BACKGROUND = new Color(null, 255, 255, 255);

	public static final Color[] TAB_BACK;
	public static final Color TAB_FORE;

	static {
		// Runs on first use of the class; under a non-SWT UI the thrown exception aborts class
		// initialization, so the whole class becomes unusable and not just the tab colours.
		final Jamox core = Jamox.getInstance();
		JamoxUI ui = core.getUI();
		if (ui instanceof SwtJamoxUI) {
			SwtJamoxUI swtUI = (SwtJamoxUI) ui;
			final Display display = swtUI.getDisplay();
			// Two title background colours, start then end; these system colours belong to the
			// Display and are not created or disposed here.
			TAB_BACK = new Color[] {display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND), display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT)};
			TAB_FORE = display.getSystemColor(SWT.COLOR_TITLE_FOREGROUND);
		} else {
            throw new IllegalPlatformAccessException();
		}
	}

	/**
	 * 
	 * 文字列で与えられたRGB値を変換する
	 * 
	 * @param colorMatrix 文字列で与えられたRGB値
	 * @return コンバートされたColor
	 */
	public static Color getSwtColor(String colorMatrix) {
		int r, g, b;
		String[] bands = ColorUtil.getColorBandsAsString(colorMatrix);
		r = Integer.parseInt(bands[0]);
		g = Integer.parseInt(bands[1]);
		b = Integer.parseInt(bands[2]);

		return new Color(null, r, g, b);
	}

	/**
	 * 文字列で与えられたRGB値から変換する
	 * 
	 * @param colorMatrix 文字列で与えられたRGB値
	 * @return コンバートされたRGB
	 */
	public static RGB getRGB(String colorMatrix) {
		Color color = getSwtColor(colorMatrix);
		if (color != null)
			return color.getRGB();
		return null;
	}

	/**
	 * RGBのオブジェクトを文字列に変換する
	 * 
	 * @param rgb RGBのオブジェクト
	 * @return 文字列に変換した値
	 */
	public static String getColorMatrix(RGB rgb) {
		// Writes the bracketed form that getColorBandsAsString parses, so RGB 250, 150, 0 becomes
		// "[250, 150, 0]" and reads back through getRGB to the same values.
		return "[" + rgb.red + ", " + rgb.green + ", " + rgb.blue + "]";
	}

	/**
	 * 色のオブジェクトを文字列に変換する
	 * 
	 * @param color 色のオブジェクト
	 * @return 文字列に変換した値
	 */
	public static String getColorMatrix(Color color) {
		return getColorMatrix(color.getRGB());
	}
}
