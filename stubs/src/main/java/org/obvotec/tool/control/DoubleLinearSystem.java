/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * A linear time-invariant system E x' = A x + B u, y = C x + D u (E = I unless given; x' is x(k+1) when
 * discrete). Made by {@link DoubleLinearSystemFactory} or a system builder.
 */
public class DoubleLinearSystem implements Serializable {
    private static final long serialVersionUID = 1L;
    private final DoubleMatrix a;
    private final DoubleMatrix b;
    private final DoubleMatrix c;
    private final DoubleMatrix d;
    private final DoubleMatrix e;
    private final IntMatrix index;
    private boolean continuous = true;
    private String format = "%G";
    private String[] expressions;

    DoubleLinearSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d, DoubleMatrix e, IntMatrix index) {
        int n = a.getRowSize();
        int m = Math.max(b.getColumnSize(), d.getColumnSize());
        int p = Math.max(c.getRowSize(), d.getRowSize());
        this.a = a;
        this.b = b.getRowSize() == n ? b : new DoubleMatrix(n, m);
        this.c = c.getColumnSize() == n ? c : new DoubleMatrix(p, n);
        this.d = d.getRowSize() == p && d.getColumnSize() == m ? d : new DoubleMatrix(p, m);
        this.e = e;
        this.index = index;
    }

    public DoubleMatrix getA() {
        return this.a;
    }

    public DoubleMatrix getB() {
        return this.b;
    }

    public DoubleMatrix getC() {
        return this.c;
    }

    public DoubleMatrix getD() {
        return this.d;
    }

    /** @return E (the identity for an ordinary state-space system) */
    public DoubleMatrix getE() {
        return this.e != null ? this.e : DoubleMatrix.unit(getStateSize(), getStateSize());
    }

    /** @return per-state differential index column (zeros for ordinary states) */
    public IntMatrix getIndex() {
        return this.index != null ? this.index : new IntMatrix(getStateSize(), 1);
    }

    public int getStateSize() {
        return this.a.getRowSize();
    }

    public int getInputSize() {
        return this.d.getColumnSize();
    }

    public int getOutputSize() {
        return this.d.getRowSize();
    }

    public boolean isContinuous() {
        return this.continuous;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    /** @return false for a descriptor system with singular E */
    public boolean isProper() {
        if (this.e == null || getStateSize() == 0) {
            return true;
        }
        try {
            this.e.inverse();
            return true;
        } catch (ArithmeticException ex) {
            return false;
        }
    }

    /** @param format C printf format of the numbers in the printed text */
    public void setFormat(String format) {
        this.format = format;
    }

    /** @return A, B, C, D (and E for descriptors) as text */
    public String getPrintingString() {
        StringBuilder sb = new StringBuilder();
        String[] names = {"A", "B", "C", "D", "E"};
        DoubleMatrix[] ms = {this.a, this.b, this.c, this.d, this.e};
        for (int i = 0; i < 5 && ms[i] != null; i++) {
            DoubleMatrix m = ms[i].clone();
            m.setElementFormat(this.format);
            sb.append(m.getPrintingString(names[i])).append(System.lineSeparator());
        }
        return sb.toString();
    }

    /** @param expressions texts of A, B, C, D (and E) for {@link #getSymbolicStateSpaceRepresentation(boolean)} */
    public void setSymbolicExpressions(String[] expressions) {
        this.expressions = expressions;
    }

    /**
     * @param withName whether each line starts with "A = " etc.
     * @return the expressions of A, B, C, D (and E)
     */
    public String getSymbolicStateSpaceRepresentation(boolean withName) {
        if (this.expressions == null) {
            throw new UnsupportedOperationException("no symbolic expressions");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.expressions.length; i++) {
            sb.append(withName ? "ABCDE".charAt(i) + " = " : "").append(this.expressions[i]).append(System.lineSeparator());
        }
        return sb.toString();
    }

    /** @return G K: B to B K, D to D K */
    public DoubleLinearSystem multiply(DoubleMatrix gain) {
        return copy(this.a, this.b.multiply(gain), this.c, this.d.multiply(gain), this.e);
    }

    private DoubleLinearSystem copy(DoubleMatrix a2, DoubleMatrix b2, DoubleMatrix c2, DoubleMatrix d2, DoubleMatrix e2) {
        DoubleLinearSystem s = new DoubleLinearSystem(a2, b2, c2, d2, e2, e2 == this.e ? this.index : null);
        s.continuous = this.continuous;
        s.format = this.format;
        return s;
    }

    /**
     * A minimal realization: the reachable, then observable part (orthogonal projections). Descriptor systems are
     * returned unchanged.
     *
     * @param tol vectors shorter than tol (relative to the size of A, B, C) count as dependent
     */
    public DoubleLinearSystem simplify(double tol) {
        if (this.e != null) {
            return copy(this.a, this.b, this.c, this.d, this.e);
        }
        double scale = Math.max(1, Math.max(norm(this.a), Math.max(norm(this.b), norm(this.c))));
        DoubleMatrix v = krylov(this.a, this.b, tol * scale);
        DoubleMatrix a1 = v.transpose().multiply(this.a).multiply(v);
        DoubleMatrix b1 = v.transpose().multiply(this.b);
        DoubleMatrix c1 = this.c.multiply(v);
        DoubleMatrix w = krylov(a1.transpose(), c1.transpose(), tol * scale);
        return copy(w.transpose().multiply(a1).multiply(w), w.transpose().multiply(b1), c1.multiply(w), this.d, null);
    }

    private static double norm(DoubleMatrix m) {
        double s = 0;
        for (int i = 1; i <= m.getRowSize() * m.getColumnSize(); i++) {
            s = Math.max(s, Math.abs(m.getDoubleElement(i)));
        }
        return s;
    }

    /** @return orthonormal columns spanning [B, AB, A^2 B, ...] */
    private static DoubleMatrix krylov(DoubleMatrix a, DoubleMatrix b, double tol) {
        int n = a.getRowSize();
        List<double[]> basis = new ArrayList<>();
        List<double[]> fresh = new ArrayList<>();
        for (int j = 1; j <= b.getColumnSize(); j++) {
            fresh.add(column(b, j));
        }
        while (!fresh.isEmpty() && basis.size() < n) {
            List<double[]> added = new ArrayList<>();
            for (double[] x : fresh) {
                for (int pass = 0; pass < 2; pass++) {
                    for (double[] q : basis) {
                        double dot = 0;
                        for (int i = 0; i < n; i++) {
                            dot += q[i] * x[i];
                        }
                        for (int i = 0; i < n; i++) {
                            x[i] -= dot * q[i];
                        }
                    }
                }
                double len = Math.sqrt(java.util.Arrays.stream(x).map(z -> z * z).sum());
                if (len > tol && basis.size() < n) {
                    for (int i = 0; i < n; i++) {
                        x[i] /= len;
                    }
                    basis.add(x);
                    added.add(x);
                }
            }
            fresh = new ArrayList<>();
            for (double[] q : added) {
                fresh.add(column(a.multiply(new DoubleMatrix(new double[][] {q}).transpose()), 1));
            }
        }
        DoubleMatrix v = new DoubleMatrix(n, basis.size());
        for (int j = 0; j < basis.size(); j++) {
            for (int i = 0; i < n; i++) {
                v.setElement(i + 1, j + 1, basis.get(j)[i]);
            }
        }
        return v;
    }

    private static double[] column(DoubleMatrix m, int j) {
        double[] x = new double[m.getRowSize()];
        for (int i = 0; i < x.length; i++) {
            x[i] = m.getDoubleElement(i + 1, j);
        }
        return x;
    }

    /** @return the transfer functions, rows = outputs, columns = inputs */
    public DoubleRationalPolynomialMatrix getTransferFunctionMatrix() {
        return getTransferFunctionMatrix(false, 0);
    }

    /**
     * @param simplify whether each channel is reduced to a minimal realization first (cancels common factors)
     * @param tol tolerance of that reduction
     */
    public DoubleRationalPolynomialMatrix getTransferFunctionMatrix(boolean simplify, double tol) {
        DoubleRationalPolynomialMatrix g = new DoubleRationalPolynomialMatrix(getOutputSize(), getInputSize());
        String var = this.continuous ? "s" : "z";
        for (int i = 1; i <= getOutputSize(); i++) {
            for (int j = 1; j <= getInputSize(); j++) {
                DoubleLinearSystem s = copy(this.a, this.b.getColumnVector(j), this.c.getRowVector(i),
                        this.d.getSubMatrix(i, i, j, j), this.e);
                if (simplify) {
                    s = s.simplify(tol);
                }
                // c (sE - A)^-1 b = det(sE - A + b c) / det(sE - A) - 1
                double[] den = characteristic(s.getE(), s.a);
                double[] num = characteristic(s.getE(), s.a.subtract(s.b.multiply(s.c)));
                double dd = s.d.getDoubleElement(1, 1);
                for (int k = 0; k < num.length; k++) {
                    num[k] += (dd - 1) * den[k];
                }
                g.setElement(i, j, new DoubleRationalPolynomial(new DoublePolynomial(clean(num), var),
                        new DoublePolynomial(den, var)));
            }
        }
        return g;
    }

    private static double[] clean(double[] p) {
        double max = java.util.Arrays.stream(p).map(Math::abs).max().orElse(0);
        return java.util.Arrays.stream(p).map(x -> Math.abs(x) <= 1.0E-10 * max ? 0 : x).toArray();
    }

    /**
     * Coefficients (ascending) of det(sE - A), from its values on a circle (discrete Fourier transform).
     */
    static double[] characteristic(DoubleMatrix e, DoubleMatrix a) {
        int n = a.getRowSize();
        double r = 1 + norm(a);
        double[] re = new double[n + 1];
        double[] im = new double[n + 1];
        for (int k = 0; k <= n; k++) {
            double phi = 2 * Math.PI * k / (n + 1);
            double[][] mr = new double[n][n];
            double[][] mi = new double[n][n];
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    double ev = e.getDoubleElement(i + 1, j + 1);
                    mr[i][j] = r * Math.cos(phi) * ev - a.getDoubleElement(i + 1, j + 1);
                    mi[i][j] = r * Math.sin(phi) * ev;
                }
            }
            double[] det = determinant(mr, mi);
            re[k] = det[0];
            im[k] = det[1];
        }
        double[] p = new double[n + 1];
        for (int j = 0; j <= n; j++) {
            double s = 0;
            for (int k = 0; k <= n; k++) {
                double phi = 2 * Math.PI * j * k / (n + 1);
                s += re[k] * Math.cos(phi) + im[k] * Math.sin(phi);
            }
            p[j] = s / (n + 1) / Math.pow(r, j);
        }
        return clean(p);
    }

    /** @return {re, im} of the determinant of the complex matrix mr + i mi (destroys it) */
    private static double[] determinant(double[][] mr, double[][] mi) {
        int n = mr.length;
        double dr = 1;
        double di = 0;
        for (int k = 0; k < n; k++) {
            int p = k;
            for (int i = k + 1; i < n; i++) {
                if (Math.hypot(mr[i][k], mi[i][k]) > Math.hypot(mr[p][k], mi[p][k])) {
                    p = i;
                }
            }
            if (p != k) {
                double[] t = mr[k];
                mr[k] = mr[p];
                mr[p] = t;
                t = mi[k];
                mi[k] = mi[p];
                mi[p] = t;
                dr = -dr;
                di = -di;
            }
            double pr = mr[k][k];
            double pi = mi[k][k];
            double t = dr * pr - di * pi;
            di = dr * pi + di * pr;
            dr = t;
            double q = pr * pr + pi * pi;
            if (q == 0) {
                return new double[] {0, 0};
            }
            for (int i = k + 1; i < n; i++) {
                double fr = (mr[i][k] * pr + mi[i][k] * pi) / q;
                double fi = (mi[i][k] * pr - mr[i][k] * pi) / q;
                for (int j = k; j < n; j++) {
                    double xr = mr[k][j];
                    double xi = mi[k][j];
                    mr[i][j] -= fr * xr - fi * xi;
                    mi[i][j] -= fr * xi + fi * xr;
                }
            }
        }
        return new double[] {dr, di};
    }
}
