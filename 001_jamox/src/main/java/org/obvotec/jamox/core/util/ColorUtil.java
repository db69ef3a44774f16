/*
 * Parses bracketed colour strings into ColorInfo values and holds fixed default colours for use
 * without SWT. getColor relies on getColorBandsAsString to strip the enclosing characters and
 * split the bands, then reads them as RGB or ARGB according to the count.
 */
package org.obvotec.jamox.core.util;

import java.text.MessageFormat;

import org.obvotec.jamox.graphics.ColorInfo;

/**
 * SWTを使わない時の色の扱い使い
 * 
 */
public class ColorUtil {

    /** 各色 */
    static public final ColorInfo FORE = new ColorInfo(0, 0, 0);
    static public final ColorInfo BACK = new ColorInfo(255, 255, 255);
    static public final ColorInfo SELECTED = new ColorInfo(200, 200, 200);
    static public final ColorInfo NODE = new ColorInfo(255, 0, 0);
    static public final ColorInfo TAG = new ColorInfo(0, 0, 255);
    static public final ColorInfo ERROR = new ColorInfo(255, 0, 0);
    static public final ColorInfo WARNING = new ColorInfo(250, 150, 0);
    static public final ColorInfo SHADOW = new ColorInfo(50, 50, 50);
    static public final ColorInfo TOOLTIP = new ColorInfo(240, 255, 220);

    /**
     * 
     * 文字列で与えられたRGB値をColorに変換する
     * 
     * @param colorMatrix 文字列で与えられたRGB値
     * @return コンバートされたColor
     */
    static public ColorInfo getColor(String colorMatrix) {
        // Three bands mean opaque RGB and four mean alpha first: "[10, 20, 30]" gives a=255, r=10,
        // g=20, b=30, while "[128 10 20 30]" gives a=128 with the same colour. Non-numeric bands
        // throw NumberFormatException.
        int a, r, g, b;
        String[] bands = ColorUtil.getColorBandsAsString(colorMatrix);
        if (bands.length == 3) {
            a = 255;
            r = Integer.parseInt(bands[0]);
            g = Integer.parseInt(bands[1]);
            b = Integer.parseInt(bands[2]);
        } else {
            a = Integer.parseInt(bands[0]);
            r = Integer.parseInt(bands[1]);
            g = Integer.parseInt(bands[2]);
            b = Integer.parseInt(bands[3]);
        }
        return new ColorInfo(a, r, g, b);
    }

    /**
     * 文字列で与えられたRGB値を変換する
     * 
     * @param colorMatrix 文字列で与えられたRGB値
     * @return カラーバンド
     */
    static public String[] getColorBandsAsString(String colorMatrix) {
        if (colorMatrix == null) {
            throw new IllegalArgumentException();
        }
        String trimedColorText = colorMatrix.trim();
        if (trimedColorText.length() < 2) {
            throw new IllegalArgumentException();
        }

        // The first and last characters are removed whatever they are, so the input must be
        // wrapped; for example "[1, 2, 3]" becomes "1, 2, 3".
        trimedColorText = trimedColorText.substring(1, trimedColorText.length() - 1);
        // A run of commas and whitespace counts as one separator, giving ["1", "2", "3"]; "[]"
        // leaves one empty band and is rejected by the count check.
        String[] bands = trimedColorText.split("(,|\\s)+");
        if (bands.length != 3 && bands.length != 4) {
            throw new IllegalArgumentException(MessageFormat.format(Messages.getString("ColorUtil.0"), colorMatrix)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return bands;
    }
}
