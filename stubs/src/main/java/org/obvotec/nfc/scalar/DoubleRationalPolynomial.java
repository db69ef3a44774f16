/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.scalar;

import java.io.Serializable;

/**
 * Immutable ratio of two real polynomials (transfer function), kept exactly as given: no cancelling, no normalizing.
 */
public class DoubleRationalPolynomial implements RationalPolynomial, Serializable {

    private static final long serialVersionUID = 1L;

    private final DoublePolynomial numerator;
    private final DoublePolynomial denominator;

    /**
     * @param numerator numerator
     * @param denominator denominator
     */
    public DoubleRationalPolynomial(DoublePolynomial numerator, DoublePolynomial denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /** @param numerator numerator over 1 */
    public DoubleRationalPolynomial(DoublePolynomial numerator) {
        this(numerator, new DoublePolynomial(new double[] {1}, numerator.getVariable()));
    }

    /** @return numerator */
    public DoublePolynomial getNumerator() {
        return this.numerator;
    }

    /** @return denominator */
    public DoublePolynomial getDenominator() {
        return this.denominator;
    }

    @Override
    public int getNumeratorDegree() {
        return this.numerator.getDegree();
    }

    @Override
    public int getDenominatorDegree() {
        return this.denominator.getDegree();
    }

    /** @return true when the numerator is zero */
    public boolean isZero() {
        return this.numerator.isZero();
    }

    /** @param r operand @return this + r */
    public DoubleRationalPolynomial add(DoubleRationalPolynomial r) {
        return new DoubleRationalPolynomial(this.numerator.multiply(r.denominator).add(r.numerator.multiply(this.denominator)),
                this.denominator.multiply(r.denominator));
    }

    /** @param r operand @return this - r */
    public DoubleRationalPolynomial subtract(DoubleRationalPolynomial r) {
        return add(new DoubleRationalPolynomial(r.numerator.multiply(-1), r.denominator));
    }

    /** @param r operand @return this * r */
    public DoubleRationalPolynomial multiply(DoubleRationalPolynomial r) {
        return new DoubleRationalPolynomial(this.numerator.multiply(r.numerator), this.denominator.multiply(r.denominator));
    }

    /** @param r operand @return this / r */
    public DoubleRationalPolynomial divide(DoubleRationalPolynomial r) {
        return new DoubleRationalPolynomial(this.numerator.multiply(r.denominator), this.denominator.multiply(r.numerator));
    }

    /** @param z complex point (e.g. jω) @return numerator(z) / denominator(z) */
    public DoubleComplexNumber evaluate(DoubleComplexNumber z) {
        return this.numerator.evaluate(z).divide(this.denominator.evaluate(z));
    }

    /**
     * @param name variable name printed before the fraction bar
     * @return three-line fraction
     */
    public String getPrintingString(String name) {
        return getPrintingString(name, null);
    }

    /**
     * @param name variable name printed before the fraction bar (may be empty)
     * @param format C format of the coefficients
     * @return numerator line, dash line, denominator line
     */
    public String getPrintingString(String name, String format) {
        String num = this.numerator.toString(format);
        String den = this.denominator.toString(format);
        int width = Math.max(num.length(), den.length()) + 2;
        String head = name == null || name.isEmpty() ? "" : name + " = ";
        String indent = " ".repeat(head.length());
        String nl = System.lineSeparator();
        return indent + " ".repeat((width - num.length()) / 2) + num + nl + head + "-".repeat(width) + nl
                + indent + " ".repeat((width - den.length()) / 2) + den + nl;
    }

    /** @return editable MaTX text */
    @Override
    public String toString() {
        return toMmString();
    }

    @Override
    public String toMmString() {
        return toMmString(null);
    }

    /** Self-contained MaTX text {@code (num)/(den)}. */
    @Override
    public String toMmString(String format) {
        return this.numerator.toMmString(format) + "/" + this.denominator.toMmString(format);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DoubleRationalPolynomial && ((DoubleRationalPolynomial) o).numerator.equals(this.numerator)
                && ((DoubleRationalPolynomial) o).denominator.equals(this.denominator);
    }

    @Override
    public int hashCode() {
        return 31 * this.numerator.hashCode() + this.denominator.hashCode();
    }
}
