/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.scalar;

import java.io.Serializable;

import org.obvotec.nfc.matx.MatxObject;

/**
 * Immutable complex scalar; MaTX literal form {@code (re, im)}.
 */
public class DoubleComplexNumber implements MatxObject, Serializable {

    private static final long serialVersionUID = 1L;

    private final double real;
    private final double imag;

    /**
     * @param real real part
     * @param imag imaginary part
     */
    public DoubleComplexNumber(double real, double imag) {
        this.real = real;
        this.imag = imag;
    }

    /** @param real real value */
    public DoubleComplexNumber(double real) {
        this(real, 0);
    }

    /** @return real part */
    public double getRealPart() {
        return this.real;
    }

    /** @return imaginary part */
    public double getImaginaryPart() {
        return this.imag;
    }

    /** @param z operand @return this + z */
    public DoubleComplexNumber add(DoubleComplexNumber z) {
        return new DoubleComplexNumber(this.real + z.real, this.imag + z.imag);
    }

    /** @param z operand @return this - z */
    public DoubleComplexNumber subtract(DoubleComplexNumber z) {
        return new DoubleComplexNumber(this.real - z.real, this.imag - z.imag);
    }

    /** @param z operand @return this * z */
    public DoubleComplexNumber multiply(DoubleComplexNumber z) {
        return new DoubleComplexNumber(this.real * z.real - this.imag * z.imag, this.real * z.imag + this.imag * z.real);
    }

    /** @param x operand @return this * x */
    public DoubleComplexNumber multiply(double x) {
        return new DoubleComplexNumber(this.real * x, this.imag * x);
    }

    /** @param z operand @return this / z */
    public DoubleComplexNumber divide(DoubleComplexNumber z) {
        double d = z.real * z.real + z.imag * z.imag;
        return new DoubleComplexNumber((this.real * z.real + this.imag * z.imag) / d, (this.imag * z.real - this.real * z.imag) / d);
    }

    /** @return modulus */
    public double abs() {
        return Math.hypot(this.real, this.imag);
    }

    /** @return argument in radians */
    public double arg() {
        return Math.atan2(this.imag, this.real);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DoubleComplexNumber && Double.compare(((DoubleComplexNumber) o).real, this.real) == 0
                && Double.compare(((DoubleComplexNumber) o).imag, this.imag) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(this.real) + Double.hashCode(this.imag);
    }

    /**
     * @param format C printf format of both parts
     * @return {@code (re, im)}
     */
    public String toString(String format) {
        return toMmString(format);
    }

    @Override
    public String toString() {
        return toMmString();
    }

    @Override
    public String toMmString() {
        return toMmString(null);
    }

    @Override
    public String toMmString(String format) {
        return "(" + DoubleNumber.toString(this.real, format).trim() + ", " + DoubleNumber.toString(this.imag, format).trim() + ")";
    }
}
