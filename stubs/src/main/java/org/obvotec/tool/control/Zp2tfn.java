/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/** Zeros, poles and gain to a transfer function. */
public final class Zp2tfn {

    private Zp2tfn() {
    }

    /** @return k prod(x - z_i) / prod(x - p_i) with real coefficients (imaginary parts of conjugate pairs cancel) */
    public static DoubleRationalPolynomial zp2tfn(DoubleComplexMatrix zeros, DoubleComplexMatrix poles, DoubleMatrix gain) {
        double k = gain.getRowSize() * gain.getColumnSize() == 0 ? 1 : gain.getDoubleElement(1);
        double[] num = product(zeros);
        for (int i = 0; i < num.length; i++) {
            num[i] *= k;
        }
        return new DoubleRationalPolynomial(new DoublePolynomial(num, "s"), new DoublePolynomial(product(poles), "s"));
    }

    /** @return real parts of the ascending coefficients of prod(x - r_i) */
    private static double[] product(DoubleComplexMatrix roots) {
        int n = roots.getRowSize() * roots.getColumnSize();
        double[] re = new double[n + 1];
        double[] im = new double[n + 1];
        re[0] = 1;
        for (int m = 0; m < n; m++) {
            DoubleComplexNumber r = roots.getElement(m + 1);
            for (int i = m + 1; i >= 0; i--) {
                double pr = i > 0 ? re[i - 1] : 0;
                double pi = i > 0 ? im[i - 1] : 0;
                double xr = pr - (re[i] * r.getRealPart() - im[i] * r.getImaginaryPart());
                double xi = pi - (re[i] * r.getImaginaryPart() + im[i] * r.getRealPart());
                re[i] = xr;
                im[i] = xi;
            }
        }
        return re;
    }
}
