/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.scalar;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Immutable real polynomial in one variable ("s" or "z"); coefficients ascend (index 0 is the constant term).
 */
public class DoublePolynomial implements Polynomial, Serializable {

    private static final long serialVersionUID = 1L;

    private final double[] coefficients;
    private final String variable;

    /**
     * @param ascending coefficients a0, a1, ... (highest zeros are dropped)
     * @param variable variable name
     */
    public DoublePolynomial(double[] ascending, String variable) {
        int n = ascending.length;
        while (n > 1 && ascending[n - 1] == 0) {
            n--;
        }
        this.coefficients = n == 0 ? new double[1] : Arrays.copyOf(ascending, n);
        this.variable = variable;
    }

    /**
     * @param ascending row or column vector [a0 a1 ... an]
     * @param variable variable name
     */
    public DoublePolynomial(DoubleMatrix ascending, String variable) {
        this(values(ascending), variable);
    }

    /** @param ascending row or column vector [a0 a1 ... an] in s */
    public DoublePolynomial(DoubleMatrix ascending) {
        this(ascending, "s");
    }

    /** @param constant constant polynomial in s */
    public DoublePolynomial(double constant) {
        this(new double[] {constant}, "s");
    }

    /** @param variable name of the monomial (MaTX {@code Polynomial("s")}) */
    public DoublePolynomial(String variable) {
        this(new double[] {0, 1}, variable);
    }

    private static double[] values(DoubleMatrix m) {
        double[] a = new double[m.getRowSize() * m.getColumnSize()];
        for (int k = 0; k < a.length; k++) {
            a[k] = m.getDoubleElement(k + 1);
        }
        return a;
    }

    /** @return variable name */
    public String getVariable() {
        return this.variable;
    }

    /**
     * @param power power of the variable
     * @return its coefficient (0 above the degree)
     */
    public DoubleNumber getCoefficient(int power) {
        return new DoubleNumber(power < this.coefficients.length ? this.coefficients[power] : 0);
    }

    /** @return 1x(n+1) row vector of ascending coefficients */
    public DoubleMatrix getCoefficients() {
        return new DoubleMatrix(this.coefficients);
    }

    @Override
    public int getDegree() {
        return this.coefficients.length - 1;
    }

    /** @return true for the zero polynomial */
    public boolean isZero() {
        return this.coefficients.length == 1 && this.coefficients[0] == 0;
    }

    /** @param p operand @return this + p */
    public DoublePolynomial add(DoublePolynomial p) {
        double[] c = Arrays.copyOf(this.coefficients, Math.max(this.coefficients.length, p.coefficients.length));
        for (int i = 0; i < p.coefficients.length; i++) {
            c[i] += p.coefficients[i];
        }
        return new DoublePolynomial(c, this.variable);
    }

    /** @param p operand @return this - p */
    public DoublePolynomial subtract(DoublePolynomial p) {
        return add(p.multiply(-1));
    }

    /** @param p operand @return this * p */
    public DoublePolynomial multiply(DoublePolynomial p) {
        double[] c = new double[this.coefficients.length + p.coefficients.length - 1];
        for (int i = 0; i < this.coefficients.length; i++) {
            for (int j = 0; j < p.coefficients.length; j++) {
                c[i + j] += this.coefficients[i] * p.coefficients[j];
            }
        }
        return new DoublePolynomial(c, this.variable);
    }

    /** @param x scalar @return this * x */
    public DoublePolynomial multiply(double x) {
        double[] c = this.coefficients.clone();
        for (int i = 0; i < c.length; i++) {
            c[i] *= x;
        }
        return new DoublePolynomial(c, this.variable);
    }

    /** @param x scalar @return every coefficient divided by x */
    public DoublePolynomial divide(double x) {
        return multiply(1 / x);
    }

    /** @param n exponent &gt;= 0 @return this^n */
    public DoublePolynomial power(int n) {
        DoublePolynomial p = new DoublePolynomial(new double[] {1}, this.variable);
        for (int i = 0; i < n; i++) {
            p = p.multiply(this);
        }
        return p;
    }

    /** @param x point @return value at x (Horner) */
    public double evaluate(double x) {
        double y = 0;
        for (int i = this.coefficients.length - 1; i >= 0; i--) {
            y = y * x + this.coefficients[i];
        }
        return y;
    }

    /** @param z complex point (e.g. jω) @return value at z */
    public DoubleComplexNumber evaluate(DoubleComplexNumber z) {
        DoubleComplexNumber y = new DoubleComplexNumber(0);
        for (int i = this.coefficients.length - 1; i >= 0; i--) {
            y = y.multiply(z).add(new DoubleComplexNumber(this.coefficients[i]));
        }
        return y;
    }

    /**
     * Roots by the Aberth-Ehrlich iteration (zero roots split off exactly; imaginary parts below 1e-7 of the modulus
     * are taken as 0), sorted by real then imaginary part.
     * @return n x 1 column of the roots (0x1 for constants)
     */
    public DoubleComplexMatrix roots() {
        int zeros = 0;
        while (zeros < this.coefficients.length - 1 && this.coefficients[zeros] == 0) {
            zeros++;
        }
        int n = getDegree() - zeros;
        double[] a = new double[n + 1];
        for (int i = 0; i <= n; i++) {
            a[i] = this.coefficients[i + zeros] / this.coefficients[getDegree()];
        }
        DoublePolynomial monic = new DoublePolynomial(a, this.variable);
        DoublePolynomial derivative = monic.derivative();
        DoubleComplexNumber[] z = new DoubleComplexNumber[n];
        double radius = n == 0 ? 0 : Math.pow(Math.abs(a[0]), 1.0 / n);
        for (int k = 0; k < n; k++) {
            double angle = 2 * Math.PI * k / n + 0.4;
            z[k] = new DoubleComplexNumber(radius * Math.cos(angle), radius * Math.sin(angle));
        }
        for (int iteration = 0; iteration < 1000; iteration++) {
            boolean converged = true;
            for (int k = 0; k < n; k++) {
                DoubleComplexNumber ratio = monic.evaluate(z[k]).divide(derivative.evaluate(z[k]));
                DoubleComplexNumber sum = new DoubleComplexNumber(0);
                for (int j = 0; j < n; j++) {
                    if (j != k) {
                        sum = sum.add(new DoubleComplexNumber(1).divide(z[k].subtract(z[j])));
                    }
                }
                DoubleComplexNumber step = ratio.divide(new DoubleComplexNumber(1).subtract(ratio.multiply(sum)));
                if (Double.isFinite(step.abs())) {
                    z[k] = z[k].subtract(step);
                    converged &= step.abs() <= 1e-15 * Math.max(z[k].abs(), 1e-300);
                }
            }
            if (converged) {
                break;
            }
        }
        for (int k = 0; k < n; k++) {
            if (Math.abs(z[k].getImaginaryPart()) <= 1e-7 * z[k].abs()) {
                z[k] = new DoubleComplexNumber(z[k].getRealPart());
            }
        }
        Arrays.sort(z, Comparator.comparingDouble(DoubleComplexNumber::getRealPart).thenComparingDouble(DoubleComplexNumber::getImaginaryPart));
        DoubleComplexMatrix roots = new DoubleComplexMatrix(n + zeros, 1);
        for (int k = 0; k < n + zeros; k++) {
            roots.setElement(k + 1, 1, k < zeros ? new DoubleComplexNumber(0) : z[k - zeros]);
        }
        return roots;
    }

    private DoublePolynomial derivative() {
        double[] c = new double[Math.max(1, this.coefficients.length - 1)];
        for (int i = 1; i < this.coefficients.length; i++) {
            c[i - 1] = i * this.coefficients[i];
        }
        return new DoublePolynomial(c, this.variable);
    }

    /**
     * Factored text for block labels: root 0 gives the bare variable, a real root r gives "(s - r)" or "(s + |r|)",
     * a complex pair gives "(s^2 + a s + b)"; no roots give "1".
     * @param roots roots in order
     * @param variable variable name
     * @param format C format of the numbers
     * @return concatenated factors
     */
    public static String getStringFactorization(DoubleComplexMatrix roots, String variable, String format) {
        StringBuilder text = new StringBuilder();
        int n = roots.getRowSize() * roots.getColumnSize();
        for (int k = 1; k <= n; k++) {
            DoubleComplexNumber r = roots.getElement(k);
            double re = r.getRealPart();
            double im = r.getImaginaryPart();
            if (im < 0) {
                continue;
            } else if (im > 0) {
                double a = -2 * re;
                double b = re * re + im * im;
                text.append('(').append(variable).append("^2");
                if (a != 0) {
                    text.append(a < 0 ? " - " : " + ").append(DoubleNumber.toString(Math.abs(a), format).trim()).append(variable);
                }
                text.append(" + ").append(DoubleNumber.toString(b, format).trim()).append(')');
            } else if (re == 0) {
                text.append(variable);
            } else {
                text.append('(').append(variable).append(re > 0 ? " - " : " + ").append(DoubleNumber.toString(Math.abs(re), format).trim()).append(')');
            }
        }
        return text.length() == 0 ? "1" : text.toString();
    }

    /**
     * @param format C format of the coefficients
     * @param x text of the variable
     * @param times text between coefficient and variable
     * @return descending sum of terms
     */
    String text(String format, String x, String times) {
        StringBuilder text = new StringBuilder();
        for (int i = this.coefficients.length - 1; i >= 0; i--) {
            double c = this.coefficients[i];
            if (c == 0 && (i > 0 || text.length() > 0)) {
                continue;
            }
            String number = DoubleNumber.toString(Math.abs(c), format).trim();
            text.append(text.length() == 0 ? (c < 0 ? "-" : "") : (c < 0 ? " - " : " + "));
            if (i == 0 || !number.equals("1")) {
                text.append(number).append(i > 0 ? times : "");
            }
            if (i > 0) {
                text.append(x).append(i > 1 ? "^" + i : "");
            }
        }
        return text.toString();
    }

    /**
     * @param format C format of the coefficients
     * @return readable text, e.g. "s^2 + 2 s + 1"
     */
    public String toString(String format) {
        return text(format, this.variable, " ");
    }

    /** @return editable MaTX text (see {@link #toMmString()}) */
    @Override
    public String toString() {
        return toMmString();
    }

    @Override
    public String toMmString() {
        return toMmString(null);
    }

    /**
     * Self-contained MaTX text, e.g. {@code (Polynomial("s")^2 + 2*Polynomial("s") + 1)};
     * a constant stays a polynomial: {@code (2 + 0*Polynomial("s"))}.
     */
    @Override
    public String toMmString(String format) {
        String x = "Polynomial(\"" + this.variable + "\")";
        return "(" + text(format, x, "*") + (getDegree() == 0 ? " + 0*" + x : "") + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DoublePolynomial && Arrays.equals(((DoublePolynomial) o).coefficients, this.coefficients)
                && ((DoublePolynomial) o).variable.equals(this.variable);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.coefficients) ^ this.variable.hashCode();
    }
}
