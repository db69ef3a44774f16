/*
 * Converts transfer functions and state-space systems into the JPit expression models used for
 * plotting. createModel picks a parameter extractor by the requested model type. Each extractor
 * checks the numerator and denominator degrees, scales both polynomials by one chosen coefficient,
 * and solves the scaled coefficients for the model's parameters. It throws
 * IllegalArgumentException with a localized message when a degree or derived value is outside the
 * accepted range. createLines walks every input/output pair of a linear system and builds one
 * LinearExpressionModel per nonzero channel. The class holds no fields, so calls need no
 * particular order.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.util.Map;
import java.util.TreeMap;

import org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.FirstOrderModel;
import org.obvotec.jpit.model.LinearExpressionModel;
import org.obvotec.jpit.model.ModifiableModelType;
import org.obvotec.jpit.model.PDModel;
import org.obvotec.jpit.model.PIDModel;
import org.obvotec.jpit.model.PIModel;
import org.obvotec.jpit.model.PhaseLagModel;
import org.obvotec.jpit.model.PhaseLeadModel;
import org.obvotec.jpit.model.PhaseLeadSquareModel;
import org.obvotec.jpit.model.ProportionModel;
import org.obvotec.jpit.model.SecondOrderModel;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * JPitとJamoxの橋渡しをするクラス
 * 
 */
public class JPit2BodePlotFactory {
	/**
	 * 伝達関数から指定された型のJPit表示モデルを作成する
	 * 
	 * @param transferFunction 伝達関数
	 * @param type 作成するモデルの型
	 * @param listener パラメータ変更を通知するリスナー
	 * @return 表示モデル
	 */
	public DisplayModel createModel(DoubleRationalPolynomial transferFunction, ModifiableModelType type, PlotParameterChangeListener listener) {
		ExpressionModel model;
		// Each case hands the transfer function to the matching extractor and passes the returned
		// array to the model constructor, so the array order must match what that constructor
		// expects; a null type makes the enum switch throw NullPointerException.
		switch (type) {
			case FIRST_ORDER:
				model = new FirstOrderModel(getParaemterOfFirstOrderSystem(transferFunction));
				break;
			case SECOND_ORDER:
				model = new SecondOrderModel(getParaemterOfSecondOrderSystem(transferFunction));
				break;
			case PHASE_LEAD:
				model = new PhaseLeadModel(getParameterOfPhaseLeadSystem(transferFunction));
				break;
			case PHASE_LAG:
				model = new PhaseLagModel(getParameterOfPhaseLagSystem(transferFunction));
				break;
			case PROPORTION:
				model = new ProportionModel(getParameterOfProportionSystem(transferFunction));
				break;
			case PID:
				model = new PIDModel(getParameterOfPIDSystem(transferFunction));
				break;
			case PI:
				model = new PIModel(getParameterOfPISystem(transferFunction));
				break;
			case PD:
				model = new PDModel(getParameterOfPDSystem(transferFunction));
				break;
			case PHASE_LEAD_SQUARE:
				model = new PhaseLeadSquareModel(getParameterOfPhaseLeadSquareSystem(transferFunction));
				break;
			default:
		        throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.0")); //$NON-NLS-1$
		}
		// The caller's listener is wrapped and registered before the model is returned, so the
		// wrapper is attached for the model's whole lifetime.
		model.addPropertyChangeListener(new TransformEvent(listener));
		DisplayModel displayModel = new DisplayModel();
		displayModel.setVisible(true);
		displayModel.setExpressionModel(model);
		return displayModel;
	}

	/**
	 * Expects degree 2 over degree 2 and divides both polynomials by the denominator's constant
	 * term. Then K² is the scaled numerator constant, T is the scaled s coefficient over 2K², and
	 * alpha is the scaled denominator s coefficient over 2T. Example: (4 + 4s + s²)/(1 + 0.2s +
	 * 0.01s²) gives K² = 4, K = 2, T = 4/8 = 0.5, and alpha = 0.2/1.0 = 0.2. The s² coefficients
	 * are never read. The result is {K, alpha, T}.
	 */
	private double[] getParameterOfPhaseLeadSquareSystem(DoubleRationalPolynomial transferFunction) {
		if(transferFunction.getNumeratorDegree() != 2)
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.8")); //$NON-NLS-1$
		if(transferFunction.getDenominatorDegree() != 2)
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.9")); //$NON-NLS-1$
		
		double phaseLeadCoefficient = ((DoublePolynomial)transferFunction.getDenominator()).getCoefficient(0).doubleValue();
		DoublePolynomial numerator = ((DoublePolynomial)transferFunction.getNumerator()).divide(phaseLeadCoefficient);
		DoublePolynomial denominator = ((DoublePolynomial)transferFunction.getDenominator()).divide(phaseLeadCoefficient);

		double gainKSquare = numerator.getCoefficient(0).doubleValue();
		double gainK = Math.sqrt(gainKSquare);
		double timeConstant = numerator.getCoefficient(1).
								        divide(2.0 * gainKSquare).
								        doubleValue();
		double alpha = denominator.getCoefficient(1).
								   divide(2.0 * timeConstant).
								   doubleValue();
		// A negative time constant, or alpha above 1, is rejected; alpha equal to 1 is accepted.
		if(timeConstant < 0.0 || 1.0 < alpha) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.10")); //$NON-NLS-1$
		}
		return new double[]{gainK, alpha, timeConstant};
	}

	/**
	 * Accepts only a constant over a degree 1 polynomial and scales both by the denominator
	 * constant, so K = n0/d0 and T = d1/d0. Example: 3/(2 + 4s) gives K = 1.5 and T = 2. Only a
	 * negative T is rejected, and the result is {K, T}.
	 */
	private double[] getParaemterOfFirstOrderSystem(DoubleRationalPolynomial transferFunction) {
		if(transferFunction.getNumeratorDegree() != 0) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.1")); //$NON-NLS-1$
		}
		if(transferFunction.getDenominatorDegree() != 1) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.2")); //$NON-NLS-1$
		}
		
		double constantTerm = ((DoublePolynomial)transferFunction.getDenominator()).getCoefficient(0).doubleValue();
		DoublePolynomial numerator = ((DoublePolynomial)transferFunction.getNumerator()).divide(constantTerm);
		DoublePolynomial denominator = ((DoublePolynomial)transferFunction.getDenominator()).divide(constantTerm);
		
		double gainK = numerator.getCoefficient(0).doubleValue();
		double timeConstant = denominator.getCoefficient(1).doubleValue();
		
		if(timeConstant < 0.0) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.3")); //$NON-NLS-1$
		}
		return new double[]{gainK, timeConstant};
	}
	
	/**
	 * Accepts only a constant over a degree 2 polynomial and scales both by the s² coefficient,
	 * making the denominator monic. Example: 8/(2s² + 4s + 8) becomes 4/(s² + 2s + 4), which gives
	 * omegaN = sqrt(4) = 2, K = 4/4 = 1 and zeta = 2/2/2 = 0.5. The result is {K, zeta, omegaN}.
	 */
	private double[] getParaemterOfSecondOrderSystem(DoubleRationalPolynomial transferFunction) {
		if(transferFunction.getNumeratorDegree() != 0) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.4")); //$NON-NLS-1$
		}
		if(transferFunction.getDenominatorDegree() != 2) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.5")); //$NON-NLS-1$
		}
		
		double secondOrderCoefficient = ((DoublePolynomial)transferFunction.getDenominator()).getCoefficient(2).doubleValue();
		DoublePolynomial numerator = ((DoublePolynomial)transferFunction.getNumerator()).divide(secondOrderCoefficient);
		DoublePolynomial denominator = ((DoublePolynomial)transferFunction.getDenominator()).divide(secondOrderCoefficient);

		// The scaled constant term is checked to be positive before its square root is taken for
		// omegaN.
		if(denominator.getCoefficient(0).isLessThanOrEquals(0)) {
			throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.6"));	 //$NON-NLS-1$
		}
		double omegaN = denominator.getCoefficient(0).sqrt().doubleValue();
		double gainK = numerator.getCoefficient(0).divide(omegaN * omegaN).doubleValue();
		double zeta = denominator.getCoefficient(1).divide(omegaN).divide(2).doubleValue();

		// Zero damping passes this check; only a negative zeta is refused.
		if(zeta < 0.0) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.7")); //$NON-NLS-1$
		}
		
		return new double[]{gainK, zeta, omegaN};
	}
	
	/**
	 * Expects degree 1 over degree 1, scaled by the denominator constant. K is the scaled
	 * numerator constant, T = n1/K, and alpha = d1/T. Example: (2 + s)/(1 + 0.1s) gives K = 2, T =
	 * 0.5 and alpha = 0.2. T below 0 or alpha above 1 is rejected, and the result is {K, alpha,
	 * T}.
	 */
	private double[] getParameterOfPhaseLeadSystem(DoubleRationalPolynomial transferFunction) {
		if(transferFunction.getNumeratorDegree() != 1) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.8")); //$NON-NLS-1$
		}
		if(transferFunction.getDenominatorDegree() != 1) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.9")); //$NON-NLS-1$
		}
		
		double phaseLeadCoefficient = ((DoublePolynomial)transferFunction.getDenominator()).getCoefficient(0).doubleValue();
		DoublePolynomial numerator = ((DoublePolynomial)transferFunction.getNumerator()).divide(phaseLeadCoefficient);
		DoublePolynomial denominator = ((DoublePolynomial)transferFunction.getDenominator()).divide(phaseLeadCoefficient);
		
		double gainK = numerator.getCoefficient(0).doubleValue();
		double timeConstant = numerator.getCoefficient(1).
								        divide(gainK).
								        doubleValue();
		double alpha = denominator.getCoefficient(1).
								   divide(timeConstant).
								   doubleValue();
		if(timeConstant < 0.0 || 1.0 < alpha) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.10")); //$NON-NLS-1$
		}
		return new double[]{gainK, alpha, timeConstant};
	}

	/**
	 * Also degree 1 over degree 1 and scaled by the denominator constant, but K is the numerator
	 * constant divided by alpha. Example: (3 + 6s)/(1 + 6s) gives T = 6/3 = 2, alpha = 6/2 = 3 and
	 * K = 3/3 = 1.
	 */
	private double[] getParameterOfPhaseLagSystem(DoubleRationalPolynomial transferFunction) {
		if(transferFunction.getNumeratorDegree() != 1) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.11")); //$NON-NLS-1$
		}
		if(transferFunction.getDenominatorDegree() != 1) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.12")); //$NON-NLS-1$
		}
		
		double phaseLagCoefficient = ((DoublePolynomial)transferFunction.getDenominator()).getCoefficient(0).doubleValue();
		DoublePolynomial numerator = ((DoublePolynomial)transferFunction.getNumerator()).divide(phaseLagCoefficient);
		DoublePolynomial denominator = ((DoublePolynomial)transferFunction.getDenominator()).divide(phaseLagCoefficient);

		double timeConstant = numerator.getCoefficient(1).
								 divide(numerator.getCoefficient(0)).
								 doubleValue();
		double alpha = denominator.getCoefficient(1).
								   divide(timeConstant).
								   doubleValue();
		double gainK = numerator.getCoefficient(0).
						         divide(alpha).
						         doubleValue();
		// All three values are computed before this check. It accepts only alpha of at least 1,
		// the opposite bound from the phase lead case.
		if(timeConstant < 0.0 || alpha < 1.0) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.13")); //$NON-NLS-1$
		}
		return new double[]{gainK, alpha, timeConstant};
	}
	
	/**
	 * Checks only that the numerator is constant and returns that constant unscaled as {K}. The
	 * denominator is neither checked nor read.
	 */
	private double[] getParameterOfProportionSystem(DoubleRationalPolynomial transferFunction) {
		if(transferFunction.getNumeratorDegree() != 0) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.14")); //$NON-NLS-1$
		}

		DoublePolynomial numerator = (DoublePolynomial)transferFunction.getNumerator();
		double gainK = numerator.getCoefficient(0).doubleValue();
		return new double[]{gainK};
	}
	
	/**
	 * Expects degree 2 over degree 2 and scales both by the numerator constant, so the scaled
	 * numerator starts with 1. The denominator constant term is never read. Example: numerator 1 +
	 * 3s + 2s² over 0.5s² + s gives k_p = (1·3 − 0.5)/1² = 2.5, t_i = 1·2.5 = 2.5, t_d = 2/(1·2.5)
	 * = 0.8 and n = 2/(0.5·2.5) = 1.6. The result is {k_p, t_i, t_d, n}.
	 */
	private double[] getParameterOfPIDSystem(DoubleRationalPolynomial transferFunction) {
		if(transferFunction.getNumeratorDegree() != 2) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.15")); //$NON-NLS-1$
		}
		if(transferFunction.getDenominatorDegree() != 2) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.16")); //$NON-NLS-1$
		}
		
		double pidCoefficient = ((DoublePolynomial)transferFunction.getNumerator()).getCoefficient(0).doubleValue();
		DoublePolynomial numerator = ((DoublePolynomial)transferFunction.getNumerator()).divide(pidCoefficient);
		DoublePolynomial denominator = ((DoublePolynomial)transferFunction.getDenominator()).divide(pidCoefficient);

		// k_p is (d1·n1 − d2)/d1², using the scaled coefficients. Both t_i and t_d below depend on
		// it, so it has to be computed first.
		double k_p = denominator.getCoefficient(1).
						         multiply(numerator.getCoefficient(1)).
						         subtract(denominator.getCoefficient(2)).
						         divide(denominator.getCoefficient(1).power(2)).
						         doubleValue();
		double t_i = denominator.getCoefficient(1).multiply(k_p).doubleValue();
		double t_d = numerator.getCoefficient(2).
						       divide(denominator.getCoefficient(1).
						       multiply(k_p)).
						       doubleValue();
		double n = numerator.getCoefficient(2).
						     divide(denominator.getCoefficient(2).
						     multiply(k_p)).
						     doubleValue();
		return new double[]{k_p, t_i, t_d, n};
	}
	
	/**
	 * Expects degree 1 over degree 1 and scales both by the numerator constant. Then t_i is the
	 * scaled s coefficient of the numerator and k_p = t_i/d1, while the denominator constant is
	 * not used. Example: (2 + 4s)/s scales to (1 + 2s)/(0.5s), so t_i = 2 and k_p = 2/0.5 = 4. The
	 * result is {k_p, t_i}.
	 */
	private double[] getParameterOfPISystem(DoubleRationalPolynomial transferFunction) {
		if(transferFunction.getNumeratorDegree() != 1) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.17")); //$NON-NLS-1$
		}
		if(transferFunction.getDenominatorDegree() != 1) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.18")); //$NON-NLS-1$
		}

		double piCoefficient = ((DoublePolynomial)transferFunction.getNumerator()).getCoefficient(0).doubleValue();
		DoublePolynomial numerator = ((DoublePolynomial)transferFunction.getNumerator()).divide(piCoefficient);
		DoublePolynomial denominator = ((DoublePolynomial)transferFunction.getDenominator()).divide(piCoefficient);
	
		double t_i = numerator.getCoefficient(1).doubleValue();
		double k_p = t_i / denominator.getCoefficient(1).doubleValue();
		return new double[]{k_p, t_i};
	}
	
	/**
	 * Scales both polynomials by the numerator constant and reads k_p as the reciprocal of the
	 * scaled denominator constant. t_d is the scaled numerator s coefficient, and n =
	 * t_d/(d1·k_p). Example: (2 + s)/(1 + 0.1s) scales to (1 + 0.5s)/(0.5 + 0.05s), which gives
	 * k_p = 2, t_d = 0.5 and n = 0.5/(0.05·2) = 5.
	 */
	private double[] getParameterOfPDSystem(DoubleRationalPolynomial transferFunction) {
		if(transferFunction.getNumeratorDegree() != 1) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.19")); //$NON-NLS-1$
		}
		if(transferFunction.getDenominatorDegree() != 1) {
            throw new IllegalArgumentException(Messages.getString("JPit2BodePlotFactory.20")); //$NON-NLS-1$
		}
		
		double pdCoefficient = ((DoublePolynomial)transferFunction.getNumerator()).getCoefficient(0).doubleValue();
		DoublePolynomial numerator = ((DoublePolynomial)transferFunction.getNumerator()).divide(pdCoefficient);
		DoublePolynomial denominator = ((DoublePolynomial)transferFunction.getDenominator()).divide(pdCoefficient);
	
		double k_p = 1 / denominator.getCoefficient(0).doubleValue();
		double t_d = numerator.getCoefficient(1).doubleValue();
		double n = t_d / denominator.getCoefficient(1).multiply(k_p).doubleValue();
		return new double[]{k_p, t_d, n};
	}
	
	/**
	 * パラメータ値を持つ状態方程式から線画表示Modelへの変換を行う
	 * 
	 * @param system 制御対象の状態方程式
	 * @param samplingInterval サンプリング間隔（使用されない）
	 * @return 入力番号・出力番号で指定される線画表示Map 
	 */
	public Map<SystemInputOutputKey, ExpressionModel> createLines(DoubleLinearSystem system, double samplingInterval) {
		// TreeMap keeps the entries sorted by SystemInputOutputKey. Pairs skipped below get no
		// entry, so callers must allow for missing keys.
		Map<SystemInputOutputKey, ExpressionModel> lines = new TreeMap<SystemInputOutputKey, ExpressionModel>();
		// The transfer function matrix is read once. It serves the zero check for every pair and
		// serves as the sole source of the line when the system is not proper.
		DoubleRationalPolynomialMatrix transferFunctionMatrix = system.getTransferFunctionMatrix();
		DoubleMatrix matrixA = system.getA();
		DoubleMatrix matrixB = system.getB();
		DoubleMatrix matrixC = system.getC();
		DoubleMatrix matrixD = system.getD();
		// Input and output numbers are 1-based, running from 1 up to and including the system's
		// input and output sizes.
		for(int inputNumber = 1; inputNumber <= system.getInputSize(); ++inputNumber) {
			for(int outputNumber = 1; outputNumber <= system.getOutputSize(); ++outputNumber) {
				SystemInputOutputKey key = new SystemInputOutputKey(inputNumber, outputNumber);
				// The matrix is indexed row by output and column by input, so the element is the
				// transfer function from this input to this output.
				DoubleRationalPolynomial transferFunction = transferFunctionMatrix.getElement(outputNumber, inputNumber);
				if(transferFunction.isZero())
					continue;
				ExpressionModel line;
				// For a proper system, the line is built from a single-input, single-output
				// state-space slice rather than from the transfer function. It uses the full A,
				// the input's column of B, the output's row of C and the one matching element of
				// D.
				if(system.isProper()) {
					// Tolerance passed to simplify; values within it are treated as zero when
					// states are reduced.
					double tolerance = 1.0e-10;  
					DoubleLinearSystem linearSystem = 
						DoubleLinearSystemFactory.createLinearSystem(
								matrixA, 
								(DoubleMatrix)matrixB.getColumnVector(inputNumber), 
								(DoubleMatrix)matrixC.getRowVector(outputNumber),
								matrixD.getSubMatrix(outputNumber, outputNumber, inputNumber, inputNumber)).simplify(tolerance);
					// After simplification a channel can still turn out empty, with no states and
					// zero feedthrough, even though its transfer function was not zero. Such a
					// channel is skipped as well.
					if(linearSystem.getStateSize() == 0 && linearSystem.getD().isZero()) {
						// ゼロ系なので線をつくらない
						continue;
					}
					line = new LinearExpressionModel(linearSystem, key);
				} else {
					// A system that is not proper has no state-space slice to take, so its line is
					// built directly from the channel's transfer function.
					line = new LinearExpressionModel(DoubleLinearSystemFactory.createLinearSystem(transferFunction), key);
				}
				// Each key is built from a distinct input/output pair within one call, so no entry
				// is overwritten.
				lines.put(key, line);
			}
		}
		return lines;
	}
}
