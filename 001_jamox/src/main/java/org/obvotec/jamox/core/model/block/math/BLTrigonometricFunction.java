/*
 * Models a one-input, one-output block that applies a DoubleTrigonometricFunction. The function is
 * created in the constructor and wrapped in a DoubleSystemBuilder as the control system. The block
 * has no parameters, updateSystem changes nothing, and toString and getFunction pass through to
 * the wrapped function.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleTrigonometricFunction;

/**
 * 三角関数ブロック。
 * {@link DoubleTrigonometricFunction}を利用します。<br>
 * 
 * 
 * 
 * 
 */
public class BLTrigonometricFunction extends SISOBlock {

    /**
     * Kept so getFunction and toString can read the same instance that was given to the builder.
     */
    private DoubleTrigonometricFunction system;


    /**
     * 新しいインスタンスを作成します。
     */
    public BLTrigonometricFunction() {
        super();

        setHintsOfBlock(Messages.getString("BLTrigonometricFunction.1")); //$NON-NLS-1$

        this.system = new DoubleTrigonometricFunction();
        setControlSystem(new DoubleSystemBuilder(this.system));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
    }

    @Override
    public String toString() {
        // The block's text is the wrapped function's text.
        return this.system.toString();
    }

    /**
     * 関数を取得します。
     * 
     * @return 関数
     */
    public String getFunction() {
        return this.system.getFunction();
    }
}
