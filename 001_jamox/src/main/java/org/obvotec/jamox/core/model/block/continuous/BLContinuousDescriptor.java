/*
 * Extends the continuous state-space block into a descriptor model by adding the E matrix, an
 * index, an initial state derivative and a consistent-initial-value flag. registerParameters and
 * setParameterLayout declare every parameter and its editor placement here, inherited ones
 * included. The other overrides call the parent first and then add the descriptor parts.
 * createLinearSystem builds the linear system from A to E and the index, and setupDynamicSystem
 * copies the extra settings onto the dynamic system.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.swt.ui.parameter.ParameterUtil;
import org.obvotec.jamox.swt.ui.parameter.separator.GroupSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabFolderSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabItemSeparator;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.continuous.DoubleContinuousLinearDynamicSystem;

/**
 * 連続系線形Descriptorシステムモデルのブロックを表すクラスです。<br>
 */
public class BLContinuousDescriptor extends BLContinuousStateSpace {

    /** E. */
    private static final ParameterKey E = ParameterKey.E;

    /** Eは変数． */
    private static final ParameterKey HAS_VARIABLE_E = ParameterKey.HAS_VARIABLE_E;

    /** インデックス． */
    private static final ParameterKey INDEX = ParameterKey.INDEX;

    /** 初期状態微分. */
    private static final ParameterKey INITIAL_STATE_DERIVATIVE = ParameterKey.INITIAL_STATE_DERIVATIVE;

    /** 整合した初期値を持つかどうか. */
    private static final ParameterKey HAS_CONSISTENT_INITIAL_VALUE = ParameterKey.HAS_CONSISTENT_INITIAL_VALUE;

    @Override
    protected void registerParameters() {
        // Every parameter is registered here without calling the parent's registerParameters.
        // Anything that method registers therefore reaches this block only if it is listed here
        // too.
        registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
        registerParameter(INITIAL_STATE_DERIVATIVE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
        registerParameter(HAS_CONSISTENT_INITIAL_VALUE, ParameterPatterns.BOOLEAN, EditorType.COMBO);
        registerParameter(INDEX, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
        registerParameter(TAG_NAME, ParameterPatterns.STRING, EditorType.TEXTBOX);
        registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
        registerParameter(HAS_VARIABLE_A, ParameterPatterns.BOOLEAN, EditorType.COMBO);
        registerParameter(HAS_VARIABLE_B, ParameterPatterns.BOOLEAN, EditorType.COMBO);
        registerParameter(HAS_VARIABLE_C, ParameterPatterns.BOOLEAN, EditorType.COMBO);
        registerParameter(HAS_VARIABLE_D, ParameterPatterns.BOOLEAN, EditorType.COMBO);
        registerParameter(HAS_VARIABLE_E, ParameterPatterns.BOOLEAN, EditorType.COMBO);
        registerParameter(A, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
        registerParameter(B, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
        registerParameter(C, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
        registerParameter(D, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
        registerParameter(E, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
    }

    @Override
    protected void setParameterLayout() {
        // Scalar settings go on a basic tab, the has-variable flags go in a group on that tab, and
        // each matrix gets its own tab in the main folder.
        TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();
        IParameterSeparator basicTabItemSeparator = new TabItemSeparator(Messages.getString("BLContinuousStateSpace.2"), mainTabFolderSeparator); //$NON-NLS-1$
        setSeparator(INITIAL_STATE, basicTabItemSeparator);
        setSeparator(INITIAL_STATE_DERIVATIVE, basicTabItemSeparator);
        setSeparator(HAS_CONSISTENT_INITIAL_VALUE, basicTabItemSeparator);
        setSeparator(INDEX, basicTabItemSeparator);
        setSeparator(TAG_NAME, basicTabItemSeparator);
        setSeparator(STATE_NUMBER, basicTabItemSeparator);
        setHasVariableSeparators(new GroupSeparator(Messages.getString("BLContinuousStateSpace.3"), basicTabItemSeparator)); //$NON-NLS-1$
        setElementsSeparators(mainTabFolderSeparator);
    }

    @Override
    protected final void setDefaultParameter() throws ParameterFormatException {
        super.setDefaultParameter();
        // Runs after the parent's defaults. E becomes the 2 by 2 identity, and the state
        // derivative and index become 2-element zero columns, the trailing quote transposing a
        // row.
        ParameterElements.setParameterExpression(this, HAS_VARIABLE_E, "true");
        ParameterElements.setParameterExpression(this, E, "[[1 0][0 1]]");
        ParameterElements.setParameterExpression(this, INITIAL_STATE_DERIVATIVE, "[0 0]'");
        ParameterElements.setParameterExpression(this, INDEX, "[0 0]'");
        ParameterElements.setParameterExpression(this, HAS_CONSISTENT_INITIAL_VALUE, "true");
    }

    @Override
    protected final void setHasVariableSeparators(IParameterSeparator separator) {
        super.setHasVariableSeparators(separator);
        // Adds the E flag to the same group that is passed to the parent.
        setSeparator(HAS_VARIABLE_E, separator);
    }

    @Override
    protected final void setElementsSeparators(TabFolderSeparator mainTabFolderSeparator) {
        super.setElementsSeparators(mainTabFolderSeparator);
        // E gets its own tab in the folder the parent fills, titled with the parameter's display
        // name.
        setSeparator(E, new TabItemSeparator(ParameterUtil.getName(E), mainTabFolderSeparator));
    }

    @Override
    protected final DoubleLinearSystem createLinearSystem() {
        // Each value is cast to DoubleMatrix, so these parameters must evaluate to matrices. The
        // index, entered as a real matrix, is converted to IntMatrix before it reaches the
        // factory.
        DoubleMatrix a = (DoubleMatrix) ParameterElements.getParameterValue(this, A);
        DoubleMatrix b = (DoubleMatrix) ParameterElements.getParameterValue(this, B);
        DoubleMatrix c = (DoubleMatrix) ParameterElements.getParameterValue(this, C);
        DoubleMatrix d = (DoubleMatrix) ParameterElements.getParameterValue(this, D);
        DoubleMatrix e = (DoubleMatrix) ParameterElements.getParameterValue(this, E);

        IntMatrix index = new IntMatrix((DoubleMatrix) ParameterElements.getParameterValue(this, INDEX));

        return DoubleLinearSystemFactory.createLinearSystem(a, b, c, d, e, index);
    }

    @Override
    protected void setupDynamicSystem(DoubleContinuousLinearDynamicSystem system, DoubleLinearSystem linearSystem) {
        // The parent's settings are applied first; the lines below add only the
        // descriptor-specific values.
        super.setupDynamicSystem(system, linearSystem);

        // The Boolean is unboxed here, so the flag must hold a value.
        boolean hasVariableE = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_E)).booleanValue();
        system.setHasVariableE(hasVariableE);
        // The index is converted again here, separately from the conversion in createLinearSystem.
        system.setIndex(new IntMatrix((DoubleMatrix) ParameterElements.getParameterValue(this, INDEX)));
        DoubleMatrix initialStateDerivative = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE_DERIVATIVE);
        system.setInitialStateDerivative(initialStateDerivative);
        boolean hasConsistentInitialValue = ((Boolean) ParameterElements.getParameterValue(this, HAS_CONSISTENT_INITIAL_VALUE)).booleanValue();
        system.setHasConsistentInitialValue(hasConsistentInitialValue);
    }
}
