/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.scalar;

import java.util.Locale;

import org.obvotec.nfc.matx.MatxObject;

/**
 * Immutable real scalar; also the home of the C printf number formatting used by the whole library.
 */
public class DoubleNumber extends Number implements MatxObject {

    private static final long serialVersionUID = 1L;

    private final double value;

    /** @param value the value */
    public DoubleNumber(double value) {
        this.value = value;
    }

    @Override
    public double doubleValue() {
        return this.value;
    }

    @Override
    public float floatValue() {
        return (float) this.value;
    }

    @Override
    public int intValue() {
        return (int) this.value;
    }

    @Override
    public long longValue() {
        return (long) this.value;
    }

    /** @return true unless NaN or infinite */
    public boolean isFinite() {
        return Double.isFinite(this.value);
    }

    /**
     * @param x compared value
     * @return this &lt;= x
     */
    public boolean isLessThanOrEquals(double x) {
        return this.value <= x;
    }

    /** @return square root */
    public DoubleNumber sqrt() {
        return new DoubleNumber(Math.sqrt(this.value));
    }

    /**
     * @param n exponent
     * @return this^n
     */
    public DoubleNumber power(int n) {
        return new DoubleNumber(Math.pow(this.value, n));
    }

    /** @param x operand @return this - x */
    public DoubleNumber subtract(DoubleNumber x) {
        return new DoubleNumber(this.value - x.value);
    }

    /** @param x operand @return this * x */
    public DoubleNumber multiply(double x) {
        return new DoubleNumber(this.value * x);
    }

    /** @param x operand @return this * x */
    public DoubleNumber multiply(DoubleNumber x) {
        return multiply(x.value);
    }

    /** @param x operand @return this / x */
    public DoubleNumber divide(double x) {
        return new DoubleNumber(this.value / x);
    }

    /** @param x operand @return this / x */
    public DoubleNumber divide(DoubleNumber x) {
        return divide(x.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DoubleNumber && Double.compare(((DoubleNumber) o).value, this.value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.value);
    }

    /** @return shortest text that {@link Double#parseDouble(String)} reads back exactly */
    @Override
    public String toString() {
        return Double.isFinite(this.value) ? toString(this.value, null) : Double.toString(this.value);
    }

    /**
     * @param format C printf format
     * @return formatted value
     */
    public String toString(String format) {
        return toString(this.value, format);
    }

    @Override
    public String toMmString() {
        return toMmString(null);
    }

    @Override
    public String toMmString(String format) {
        return toString(this.value, format).trim();
    }

    /**
     * Formats like C's printf with one floating conversion (%e %E %f %g %G, flags, width, precision);
     * text around the conversion is kept. A null format gives the shortest lossless text ("1", "0.1", "1.0E-20").
     * @param x value
     * @param format C format
     * @return text
     */
    public static String toString(double x, String format) {
        if (format == null) {
            if (Double.isNaN(x)) {
                return "NaN";
            }
            if (Double.isInfinite(x)) {
                return x > 0 ? "Inf" : "-Inf";
            }
            if (x == Math.rint(x) && Math.abs(x) < 1e15) {
                return Long.toString((long) x);
            }
            return Double.toString(x);
        }
        int p = format.indexOf('%');
        while (p >= 0 && p + 1 < format.length() && format.charAt(p + 1) == '%') {
            p = format.indexOf('%', p + 2);
        }
        if (p < 0) {
            return format.replace("%%", "%");
        }
        int i = p + 1;
        int n = format.length();
        String flags = "";
        while (i < n && "-+ 0#".indexOf(format.charAt(i)) >= 0) {
            flags += format.charAt(i++);
        }
        int width = 0;
        while (i < n && Character.isDigit(format.charAt(i))) {
            width = width * 10 + format.charAt(i++) - '0';
        }
        int precision = -1;
        if (i < n && format.charAt(i) == '.') {
            precision = 0;
            i++;
            while (i < n && Character.isDigit(format.charAt(i))) {
                precision = precision * 10 + format.charAt(i++) - '0';
            }
        }
        while (i < n && "lLhq".indexOf(format.charAt(i)) >= 0) {
            i++;
        }
        char conversion = i < n ? format.charAt(i) : 'g';
        String body = body(Math.abs(x), conversion, precision, flags.indexOf('#') >= 0);
        String sign = x < 0 || (x == 0 && 1 / x < 0) ? "-" : flags.indexOf('+') >= 0 ? "+" : flags.indexOf(' ') >= 0 ? " " : "";
        StringBuilder text = new StringBuilder();
        int pad = width - sign.length() - body.length();
        if (flags.indexOf('-') >= 0) {
            text.append(sign).append(body);
            for (int k = 0; k < pad; k++) {
                text.append(' ');
            }
        } else if (flags.indexOf('0') >= 0 && Double.isFinite(x)) {
            text.append(sign);
            for (int k = 0; k < pad; k++) {
                text.append('0');
            }
            text.append(body);
        } else {
            for (int k = 0; k < pad; k++) {
                text.append(' ');
            }
            text.append(sign).append(body);
        }
        return format.substring(0, p).replace("%%", "%") + text + format.substring(Math.min(i + 1, n)).replace("%%", "%");
    }

    private static String body(double a, char conversion, int precision, boolean alternate) {
        boolean upper = Character.isUpperCase(conversion);
        String s;
        if (Double.isNaN(a)) {
            s = "nan";
        } else if (Double.isInfinite(a)) {
            s = "inf";
        } else {
            switch (Character.toLowerCase(conversion)) {
            case 'd':
            case 'i':
                s = Long.toString((long) a);
                break;
            case 'f':
                s = String.format(Locale.ROOT, "%." + (precision < 0 ? 6 : precision) + "f", a);
                break;
            case 'e':
                s = String.format(Locale.ROOT, "%." + (precision < 0 ? 6 : precision) + "e", a);
                break;
            default:
                int p = precision < 0 ? 6 : Math.max(precision, 1);
                String e = String.format(Locale.ROOT, "%." + (p - 1) + "e", a);
                int exponent = Integer.parseInt(e.substring(e.indexOf('e') + 1));
                s = p > exponent && exponent >= -4 ? String.format(Locale.ROOT, "%." + (p - 1 - exponent) + "f", a) : e;
                if (!alternate) {
                    int k = s.indexOf('e');
                    String mantissa = k < 0 ? s : s.substring(0, k);
                    if (mantissa.indexOf('.') >= 0) {
                        mantissa = mantissa.replaceAll("0+$", "").replaceAll("\\.$", "");
                    }
                    s = mantissa + (k < 0 ? "" : s.substring(k));
                }
            }
        }
        return upper ? s.toUpperCase(Locale.ROOT) : s;
    }
}
