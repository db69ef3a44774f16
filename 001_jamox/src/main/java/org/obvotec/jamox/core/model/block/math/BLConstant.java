/*
 * Matrix gain block y = K·u backed by a constant system that holds the gain matrix. The
 * constructor builds a 2×2 system, fills it from the current parameters through updateSystem(),
 * and hands it to the block wrapped in a builder. updateSystem() copies the gain, port sizes, tag
 * and variable flag into that same system and sets a display expression: the tag name when the
 * gain is symbolic, otherwise the formatted matrix.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;

/**
 * A constant matrix gain block.
 * 
 * 
 */
public class BLConstant extends SISOBlock {
    private static final ParameterKey CONSTANT_MATRIX = ParameterKey.CONSTANT_MATRIX;
    private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
    private static final ParameterKey IS_VARIABLE = ParameterKey.IS_VARIABLE;

    /**
     * The single system instance shared by the constructor, updateSystem() and the builder.
     * updateSystem() changes it in place and never replaces it.
     */
    private DoubleConstantSystem system;

    /**
     * Creates a new instance.
     */
    public BLConstant() {
        this.setHintsOfBlock(Messages.getString("BLConstant.0")); //$NON-NLS-N$
        this.setName("");
        // The system must exist before updateSystem(), which writes into it. The 2×2 size matches
        // the default identity-matrix parameter.
        this.system = new DoubleConstantSystem(2, 2);
        this.updateSystem();
        this.setControlSystem(new DoubleSystemBuilder(this.system));
    }

    /**
     * Initializes the parameter information
     */
    @Override
    protected void initialize() {
        this.registerParameter(CONSTANT_MATRIX, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
        this.registerParameter(TAG_NAME, EditorType.TEXTBOX);
        this.registerParameter(IS_VARIABLE, ParameterPatterns.BOOLEAN, EditorType.COMBO);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void setDefaultParameter() {
        // The defaults are a 2×2 identity gain with tag "I" that is not treated as a variable, so
        // a new block passes its 2-wide input through unchanged.
        ParameterElements.setParameterExpression(this, CONSTANT_MATRIX, "[[1 0] [0 1]]");
        ParameterElements.setParameterExpression(this, TAG_NAME, "I");
        ParameterElements.setParameterExpression(this, IS_VARIABLE, "false");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
        DoubleMatrix gainMatrix = (DoubleMatrix) ParameterElements.getParameterValue(this, CONSTANT_MATRIX);
        String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);
        boolean isVariable = ((Boolean) ParameterElements.getParameterValue(this, IS_VARIABLE)).booleanValue();
        this.system.setGain(gainMatrix);
        // Input width follows the column count and output width the row count. A 2×3 gain accepts
        // 3 inputs and yields 2 outputs.
        this.system.setInputSize(gainMatrix.getColumnSize());
        this.system.setOutputSize(gainMatrix.getRowSize());
        this.system.setTag(tagName);
        this.system.setVariable(isVariable);

        if (isVariable) {
            this.system.setExpression(tagName);
        } else {
            String format = JamoxPreferences.getRealFormat();
            String expression;
            // A 1×1 gain is shown as its single element, read with 1-based indices, so it appears
            // without matrix brackets. Larger matrices are formatted whole and every whitespace
            // run is removed.
            if (gainMatrix.getRowSize() == 1 && gainMatrix.getColumnSize() == 1) {
                expression = ((MatxObject) gainMatrix.getElement(1, 1)).toMmString(format);
            } else {
                expression = ((MatxObject) gainMatrix).toMmString(format).replaceAll("\\s*", "");
            }
            this.system.setExpression(expression);
        }
    }
}
