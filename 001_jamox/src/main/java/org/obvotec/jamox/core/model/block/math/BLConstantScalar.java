/*
 * Scalar gain block: a 1×1 constant system multiplies its input by one double value or by a named
 * variable. The constructor creates the 1×1 system, fills it through updateSystem(), and wraps it
 * in a builder for the block. updateSystem() wraps the double in a one-element matrix, stores the
 * tag and variable flag, and sets the display expression to the tag or to the formatted number.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;

/**
 * è¤‡ç´ æ•°å®šæ•°ã¾ãŸã¯å¤‰æ•°ã§å…¥åŠ›ã‚’ï¼‘å€ã™ã‚‹ã ã‘ã®ãƒ–ãƒ­ãƒƒã‚¯ã§ã™ã€‚ 
 */
public class BLConstantScalar extends SISOBlock {
    private static final ParameterKey CONSTANT_SCALAR = ParameterKey.CONSTANT_SCALAR;
    private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
    private static final ParameterKey IS_VARIAVLE = ParameterKey.IS_VARIABLE;

    private DoubleConstantSystem system;

    /**
     * ãƒ–ãƒ­ãƒƒã‚¯ã‚’ç”Ÿæˆã—ã¾ã™ã€‚
     */
    public BLConstantScalar() {
        this.setHintsOfBlock(Messages.getString("BLGain.0")); //$NON-NLS-N$
        this.setName("");
        // The system is sized 1×1 once here. updateSystem() never resizes it, because the gain is
        // always a single value.
        this.system = new DoubleConstantSystem(1, 1);
        this.updateSystem();
        this.setControlSystem(new DoubleSystemBuilder(this.system));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        super.initialize();
        this.registerParameter(CONSTANT_SCALAR, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
        this.registerParameter(TAG_NAME, EditorType.TEXTBOX);
        this.registerParameter(IS_VARIAVLE, ParameterPatterns.BOOLEAN, EditorType.COMBO);
    }

    /**
     * ãƒ‡ãƒ•ã‚©ãƒ«ãƒˆãƒ‘ãƒ©ãƒ¡ãƒ¼ã‚¿ã‚’è¨­å®šã—ã¾ã™ã€‚
     */
    @Override
    protected void setDefaultParameter() {
        // The defaults are gain 1 with tag "1", not variable, so a new block passes its input
        // unchanged.
        ParameterElements.setParameterExpression(this, CONSTANT_SCALAR, "1");
        ParameterElements.setParameterExpression(this, TAG_NAME, "1");
        ParameterElements.setParameterExpression(this, IS_VARIAVLE, "false");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
        // The parameter value is cast to Double and unboxed, and the result is wrapped in a
        // one-element matrix so the same constant-system type as the matrix gain block can be
        // used.
        double gain = ((Double) ParameterElements.getParameterValue(this, CONSTANT_SCALAR)).doubleValue();
        DoubleMatrix gainMatrix = new DoubleMatrix(new double[] {gain});
        String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);
        boolean isVariable = ((Boolean) ParameterElements.getParameterValue(this, IS_VARIAVLE)).booleanValue();

        this.system.setGain(gainMatrix);
        this.system.setVariable(isVariable);
        this.system.setTag(tagName);
        // A variable gain shows its tag name as the expression. Otherwise element (1, 1), with
        // 1-based indices, is formatted with the user's real-number format.
        if (isVariable) {
            this.system.setExpression(tagName);
        } else {
            String format = JamoxPreferences.getRealFormat();
            this.system.setExpression(gainMatrix.getElement(1, 1).toMmString(format));
        }
    }
}
