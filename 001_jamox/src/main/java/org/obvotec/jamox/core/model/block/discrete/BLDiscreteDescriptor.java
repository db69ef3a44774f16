/*
 * Extends the discrete state-space block with an E matrix and a flag that says whether E varies,
 * so that the block builds a descriptor-form linear system. initialize registers the two extra
 * parameters after the parent's parameters, and setDefaultParameter gives them defaults. The two
 * separator hooks place them in the editor: the flag goes under the parent's has-variable
 * separator, and E gets a tab of its own. When the system is built, createLinearSystem passes A,
 * B, C, D and E together to the factory. setupDiscreteSystem then copies the flag onto the
 * discrete system after the parent has configured it.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.parameter.IParameterKey;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.swt.ui.parameter.ParameterUtil;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabFolderSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabItemSeparator;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;

/**
 * 離散時間の記述系型ブロックモデルです．
 */
public final class BLDiscreteDescriptor extends BLDiscreteStateSpace {
	private static final IParameterKey E = ParameterKey.E;
	private static final IParameterKey HAS_VARIABLE_E = ParameterKey.HAS_VARIABLE_E;

	@Override
	protected final void initialize() {
		super.initialize();

		// HasVariableEパラメータ
		this.registerParameter(HAS_VARIABLE_E, ParameterPatterns.BOOLEAN, EditorType.COMBO);

		// Eパラメータ
		this.registerParameter(E, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
	}

	@Override
	protected final void setDefaultParameter() throws ParameterFormatException {
		super.setDefaultParameter();
		
		// The flag defaults to true, so E is treated as variable unless the user switches it off.
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_E, "true");
		// The default E is the 2x2 identity, written row by row in brackets. With an identity E,
		// the descriptor form reduces to the ordinary state-space form.
		ParameterElements.setParameterExpression(this, E, "[[1, 0][0, 1]]");
	}

	@Override
	protected final void setHasVariableSeparators(IParameterSeparator separator) {
		super.setHasVariableSeparators(separator);
		// The flag shares the separator that the parent's own has-variable parameters receive, so
		// it appears next to them in the editor.
		this.setSeparator(HAS_VARIABLE_E, separator);
	}

	@Override
	protected final void setElementsSeparators(TabFolderSeparator mainTabFolderSeparator) {
		super.setElementsSeparators(mainTabFolderSeparator);
		// E gets its own tab in the main tab folder, titled with the parameter's display name.
		this.setSeparator(E, new TabItemSeparator(ParameterUtil.getName(E), mainTabFolderSeparator));
	}

	@Override
	protected final DoubleLinearSystem createLinearSystem() {
		// All five parameters were registered with the real-matrix pattern, so each evaluated
		// value is cast straight to DoubleMatrix.
		final DoubleMatrix a = (DoubleMatrix) ParameterElements.getParameterValue(this,A);
		final DoubleMatrix b = (DoubleMatrix) ParameterElements.getParameterValue(this,B);
		final DoubleMatrix c = (DoubleMatrix) ParameterElements.getParameterValue(this,C);
		final DoubleMatrix d = (DoubleMatrix) ParameterElements.getParameterValue(this,D);
		final DoubleMatrix e = (DoubleMatrix) ParameterElements.getParameterValue(this,E);
		// E is passed last, after the four state-space matrices, which selects the factory
		// overload that takes the descriptor matrix.
		return DoubleLinearSystemFactory.createLinearSystem(a, b, c, d, e);
	}

	@Override
	protected final void setupDiscreteSystem(DoubleDiscreteLinearDynamicSystem sys, DoubleLinearSystem sysAbcdp) {
		super.setupDiscreteSystem(sys, sysAbcdp);

		// The parameter value is a Boolean object and is unboxed here. It is applied after the
		// parent's setup, which receives the same built system.
		final boolean hasVariableE = ((Boolean) ParameterElements.getParameterValue(this,HAS_VARIABLE_E)).booleanValue();
		sys.setHasVariableE(hasVariableE);
	}
}
