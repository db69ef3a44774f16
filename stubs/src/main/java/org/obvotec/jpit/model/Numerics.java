/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** Polynomial and response numerics on ascending coefficient arrays. */
final class Numerics {
  private Numerics() {
  }

  /** @return p(jw) as {re, im} */
  static double[] at(double[] p, double w) {
    double re = 0;
    double im = 0;
    for (int i = p.length - 1; i >= 0; i--) {
      double r = -im * w + p[i];
      im = re * w;
      re = r;
    }
    return new double[] {re, im};
  }

  /** @return p without highest-order zero coefficients (at least one left) */
  static double[] trim(double[] p) {
    int n = p.length;
    while (n > 1 && p[n - 1] == 0) {
      n--;
    }
    return java.util.Arrays.copyOf(p, Math.max(n, 1));
  }

  /** @return p·s (shift up one power) */
  static double[] timesS(double[] p) {
    double[] q = new double[p.length + 1];
    System.arraycopy(p, 0, q, 1, p.length);
    return q;
  }

  /** @return the roots of p as {re[], im[]} (Durand-Kerner) */
  static double[][] roots(double[] p) {
    p = trim(p);
    int n = p.length - 1;
    double[] re = new double[n];
    double[] im = new double[n];
    for (int k = 0; k < n; k++) {
      re[k] = Math.pow(0.9, k) * Math.cos(k + 0.4);
      im[k] = Math.pow(0.9, k) * Math.sin(k + 0.4);
    }
    double scale = Math.pow(Math.abs(p[0] / p[n]), 1.0 / Math.max(n, 1)) + 1;
    for (int k = 0; k < n; k++) {
      re[k] *= scale;
      im[k] *= scale;
    }
    for (int iteration = 0; iteration < 2000; iteration++) {
      double change = 0;
      for (int k = 0; k < n; k++) {
        double vr = 0;
        double vi = 0;
        for (int i = n; i >= 0; i--) {
          double r = vr * re[k] - vi * im[k] + p[i] / p[n];
          vi = vr * im[k] + vi * re[k];
          vr = r;
        }
        double dr = 1;
        double di = 0;
        for (int j = 0; j < n; j++) {
          if (j != k) {
            double a = re[k] - re[j];
            double b = im[k] - im[j];
            double r = dr * a - di * b;
            di = dr * b + di * a;
            dr = r;
          }
        }
        double d = dr * dr + di * di;
        double qr = (vr * dr + vi * di) / d;
        double qi = (vi * dr - vr * di) / d;
        re[k] -= qr;
        im[k] -= qi;
        change = Math.max(change, Math.hypot(qr, qi));
      }
      if (change < 1e-14 * scale) {
        break;
      }
    }
    return new double[][] {re, im};
  }

  /**
   * Unit step response of num/den (proper) sampled at t (ascending, from 0), exact for a step input.
   * @return y, or null if improper
   */
  static double[] step(double[] num, double[] den, double[] t) {
    den = trim(den);
    num = trim(num);
    int n = den.length - 1;
    if (num.length - 1 > n || den[n] == 0) {
      return null;
    }
    double d = num.length - 1 == n ? num[n] / den[n] : 0;
    double[] c = new double[n];
    for (int i = 0; i < n; i++) {
      c[i] = (i < num.length ? num[i] : 0) / den[n] - d * den[i] / den[n];
    }
    double[] y = new double[t.length];
    double[] x = new double[n];
    double[][] phi = null;
    double h = Double.NaN;
    for (int k = 0; k < t.length; k++) {
      if (k > 0 && n > 0) {
        double dt = t[k] - t[k - 1];
        if (dt != h) {
          h = dt;
          double[][] m = new double[n + 1][n + 1];
          for (int i = 0; i < n - 1; i++) {
            m[i][i + 1] = h;
          }
          for (int i = 0; i < n; i++) {
            m[n - 1][i] = -den[i] / den[n] * h;
          }
          m[n - 1][n] = h;
          phi = expm(m);
        }
        double[] next = new double[n];
        for (int i = 0; i < n; i++) {
          next[i] = phi[i][n];
          for (int j = 0; j < n; j++) {
            next[i] += phi[i][j] * x[j];
          }
        }
        x = next;
      }
      y[k] = d;
      for (int i = 0; i < n; i++) {
        y[k] += c[i] * x[i];
      }
    }
    return y;
  }

  /** @return e^m by scaling and squaring with a Taylor series */
  private static double[][] expm(double[][] m) {
    int n = m.length;
    double norm = 0;
    for (double[] row : m) {
      double s = 0;
      for (double v : row) {
        s += Math.abs(v);
      }
      norm = Math.max(norm, s);
    }
    int squarings = Math.max(0, Math.getExponent(norm) + 2);
    double[][] a = new double[n][n];
    double[][] e = new double[n][n];
    double[][] term = new double[n][n];
    for (int i = 0; i < n; i++) {
      e[i][i] = 1;
      term[i][i] = 1;
      for (int j = 0; j < n; j++) {
        a[i][j] = m[i][j] / Math.pow(2, squarings);
      }
    }
    for (int k = 1; k <= 16; k++) {
      term = multiply(term, a);
      for (int i = 0; i < n; i++) {
        for (int j = 0; j < n; j++) {
          term[i][j] /= k;
          e[i][j] += term[i][j];
        }
      }
    }
    for (int k = 0; k < squarings; k++) {
      e = multiply(e, e);
    }
    return e;
  }

  private static double[][] multiply(double[][] a, double[][] b) {
    int n = a.length;
    double[][] c = new double[n][n];
    for (int i = 0; i < n; i++) {
      for (int k = 0; k < n; k++) {
        for (int j = 0; j < n; j++) {
          c[i][j] += a[i][k] * b[k][j];
        }
      }
    }
    return c;
  }
}
