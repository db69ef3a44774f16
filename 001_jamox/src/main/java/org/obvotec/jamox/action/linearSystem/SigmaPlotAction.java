/*
 * Plots, with gnuplot, the singular values of the frequency response of the linear system built
 * from the analysed link. The action picks 1000 log-spaced frequencies over five decades, and
 * getSingularValues evaluates G at each one. It does this through a real embedding of the complex
 * matrices, then orthogonalizes the columns with one-sided Jacobi, which yields the singular
 * values in dB. One curve is drawn per singular value, and any failure goes to
 * MsgUtil.showException.
 */
package org.obvotec.jamox.action.linearSystem;

import java.util.Arrays;

import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * 線形システムの特異値線図(シグマプロット)をgnuplotで表示するアクションです。<br>
 * 周波数応答行列 G(jω) = C(jωE - A)<sup>-1</sup>B + D の特異値をdBで描きます。
 * 単一レートの離散時間システムでは z = e<sup>jωT</sup> とし、ω = π/T まで描きます。
 */
public class SigmaPlotAction extends LinkAnalisysAction {

	/**
	 * インスタンスを生成します。
	 * @param title タイトル
	 * @param imageFile アイコン画像ファイル
	 */
	public SigmaPlotAction(String title, String imageFile) {
		super(title, imageFile);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void execute() {
		try {
			super.execute();
			final SystemBuilderOption option = new SystemBuilderOption();
			option.setRequiringLinearSystem(true);
			final DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(getAdjacencyStringMatrix(), option);
			final DoubleLinearSystem linearSystem = controlSystem.getLinearSystem(true);
			// Only a discrete single-rate system gets a sampling interval. Continuous and
			// multi-rate systems get 0, which selects evaluation at s = jω further down.
			final double samplingInterval = controlSystem.isDiscrete() && controlSystem.isSingleRate() ? controlSystem.getSingleSamplingInterval() : 0;

			// For sampled systems the range ends at π/T. For example, T = 0.01 gives log10(314.16)
			// ≈ 2.5, so ω runs from about 10^-2.5 to 314. Continuous systems span 10^-2 to 10^3.
			final double maximumPower = samplingInterval > 0 ? Math.log10(Math.PI / samplingInterval) : 3;
			final double[] frequencies = LogarithmicallySpacedVector.create(maximumPower - 5, maximumPower, 1000).getDoubleArray()[0];
			final double[][] sigma = getSingularValues(linearSystem, samplingInterval, frequencies);

			final Gnuplot gnuplot = new Gnuplot();
			final Canvas canvas = gnuplot.getCanvas();
			canvas.setLogScaleX(true);
			canvas.setXLabel(Messages.getString("SigmaPlotAction.0")); //$NON-NLS-1$
			canvas.setYLabel(Messages.getString("SigmaPlotAction.1")); //$NON-NLS-1$
			for (int i = 0; i < sigma.length; i++) {
				canvas.addLine(frequencies, sigma[i], Messages.getString("SigmaPlotAction.2") + (i + 1), i, 1); //$NON-NLS-1$
			}
			gnuplot.redraw();
		} catch (final Exception e) {
			MsgUtil.showException(e);
		}
	}

	/**
	 * 各周波数における周波数応答行列の特異値を求めます。
	 * @param system 線形システム
	 * @param samplingInterval サンプリング間隔(連続時間システムでは0)
	 * @param frequencies 角周波数 [rad/s]
	 * @return 特異値 [dB] (大きい順の番号 × 周波数)
	 */
	static double[][] getSingularValues(DoubleLinearSystem system, double samplingInterval, double[] frequencies) {
		/* 複素行列 X + jY を実行列 [[X, -Y], [Y, X]] で表し、実行列の積と逆行列で G を求める */
		final DoubleMatrix e = system.getE();
		// The zero imaginary parts are built as B·0, C·0 and D·0, so each has the same size as its
		// real part.
		final DoubleMatrix b = embed(system.getB(), system.getB().multiply(0));
		final DoubleMatrix c = embed(system.getC(), system.getC().multiply(0));
		final DoubleMatrix d = embed(system.getD(), system.getD().multiply(0));
		// G has at most min(outputs, inputs) nonzero singular values, so only that many curves are
		// kept.
		final int size = Math.min(system.getOutputSize(), system.getInputSize());
		final double[][] sigma = new double[size][frequencies.length];
		for (int k = 0; k < frequencies.length; k++) {
			final double omega = frequencies[k];
			// Discrete systems are evaluated at z = e^{jωT} = cos ωT + j sin ωT, and continuous
			// ones at s = jω, whose real part is 0.
			final double re = samplingInterval > 0 ? Math.cos(omega * samplingInterval) : 0;
			final double im = samplingInterval > 0 ? Math.sin(omega * samplingInterval) : omega;
			// The inverse of the embedded zE − A, multiplied by the embedded C and B and shifted
			// by the embedded D, is the real form of G.
			final DoubleMatrix g = c.multiply(embed(e.multiply(re).subtract(system.getA()), e.multiply(im)).inverse()).multiply(b).add(d);

			/* 片側Jacobi法: 列を直交化すると列のノルムが特異値になる(実表現では各特異値が2回現れる) */
			final double[][] columns = g.transpose().getDoubleArray();
			// Each array in columns is one column of G's real form, because the transpose's rows
			// are used. Sweeps stop when a whole sweep rotates no pair, or after 50 sweeps.
			for (int sweep = 0, rotated = 1; sweep < 50 && rotated > 0; sweep++) {
				rotated = 0;
				for (int i = 0; i < columns.length; i++) {
					for (int j = i + 1; j < columns.length; j++) {
						final double[] u = columns[i];
						final double[] v = columns[j];
						double alpha = 0, beta = 0, gamma = 0;
						for (int l = 0; l < u.length; l++) {
							alpha += u[l] * u[l];
							beta += v[l] * v[l];
							gamma += u[l] * v[l];
						}
						// Pairs that are already orthogonal to within a relative 1e-13 are left
						// alone, which also skips zero columns.
						if (Math.abs(gamma) > 1.0E-13 * Math.sqrt(alpha * beta)) {
							rotated++;
							final double zeta = (beta - alpha) / (2 * gamma);
							// t is the smaller-magnitude root of t² + 2ζt − 1 = 0. That keeps the
							// rotation within 45 degrees and makes the rotated u and v orthogonal.
							final double t = (zeta >= 0 ? 1 : -1) / (Math.abs(zeta) + Math.sqrt(1 + zeta * zeta));
							final double cos = 1 / Math.sqrt(1 + t * t);
							final double sin = cos * t;
							for (int l = 0; l < u.length; l++) {
								final double x = u[l];
								u[l] = cos * x - sin * v[l];
								v[l] = sin * x + cos * v[l];
							}
						}
					}
				}
			}
			// The column norms are sorted ascending, so the largest is last.
			final double[] norms = Arrays.stream(columns).mapToDouble(x -> Math.sqrt(Arrays.stream(x).map(y -> y * y).sum())).sorted().toArray();
			for (int i = 0; i < size; i++) {
				// In the real form each singular value appears twice, so stepping back by 2 picks
				// distinct values. For example, norms [0.5, 0.5, 2, 2] give about 6.02 dB and then
				// −6.02 dB.
				sigma[i][k] = 20 * Math.log10(norms[norms.length - 1 - 2 * i]);
			}
		}
		return sigma;
	}

	/**
	 * @param re 実部
	 * @param im 虚部
	 * @return 複素行列 re + j im の実表現 [[re, -im], [im, re]]
	 */
	private static DoubleMatrix embed(DoubleMatrix re, DoubleMatrix im) {
		final int rows = re.getRowSize();
		final int columns = re.getColumnSize();
		// The block layout makes products and inverses of embedded matrices equal the embeddings
		// of the complex results. DoubleMatrix indices are 1-based.
		final DoubleMatrix m = new DoubleMatrix(2 * rows, 2 * columns);
		for (int i = 1; i <= rows; i++) {
			for (int j = 1; j <= columns; j++) {
				m.setElement(i, j, re.getDoubleElement(i, j));
				m.setElement(i + rows, j + columns, re.getDoubleElement(i, j));
				m.setElement(i + rows, j, im.getDoubleElement(i, j));
				m.setElement(i, j + columns, -im.getDoubleElement(i, j));
			}
		}
		return m;
	}
}
