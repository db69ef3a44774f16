/*
 * A single-input single-output block whose only parameter is a file name, edited with a file
 * browser and defaulting to an empty expression. Its system update loads a DoubleSystemOperator
 * class by reflection and creates it through its no-argument constructor. It then wraps the
 * instance in a DoubleSystemBuilder, sets an initial state and installs the builder as the block's
 * control system. Each of the caught reflective exceptions reaches the caller as an
 * InvalidElementStateException.
 */
package org.obvotec.jamox.core.model.block.special;

import java.lang.reflect.InvocationTargetException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * CSML用ダミーﾌﾞﾛｯｸ
 */
public class BLCSML extends SISOBlock {

    /** ファイル名ﾊﾟﾗﾒｰﾀのKey。 */
    private static final ParameterKey FILENAME = ParameterKey.CSML_FILE_NAME;

    /**
     * ﾌﾞﾛｯｸｵﾌﾞｼﾞｪｸﾄを初期化します．
     */
    public BLCSML() {
        // The hint text comes from the message bundle under key BLCSML.0, and the block name
        // starts empty.
        setHintsOfBlock(Messages.getString("BLCSML.0")); //$NON-NLS-1$
        setName("");
    }

    /**
     * ﾌﾞﾛｯｸｵﾌﾞｼﾞｪｸﾄを初期化します。
     */
    @Override
    protected void initialize() {
        // Base registration runs first, then the file-name key is added with the CSML_FILE pattern
        // and a file-browse editor.
        super.initialize();
        registerParameter(FILENAME, ParameterPatterns.CSML_FILE, EditorType.FILEBLOWSE);
    }

    /**
     * ﾌﾞﾛｯｸｵﾌﾞｼﾞｪｸﾄのﾊﾟﾗﾒｰﾀの値を初期化します。
     * 
     * @throws ParameterFormatException ﾊﾟﾗﾒｰﾀの初期化に失敗した場合
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
        ParameterElements.setParameterExpression(this, FILENAME, ""); //$NON-NLS-1$
    }

    /**
     * システムを更新します。
     * 
     * @throws InvalidElementStateException システムの更新に失敗した場合
     */
    @SuppressWarnings("null")
    @Override
    public void updateSystem() throws InvalidElementStateException {
        try {
            final String className = null;

            final Class<?> cl = Class.forName(className);
            // asSubclass narrows the loaded class to DoubleSystemOperator; a class that does not
            // implement it raises ClassCastException, which is not among the caught types.
            final Class<? extends DoubleSystemOperator> cls = cl.asSubclass(DoubleSystemOperator.class);
            // A null parameter-type array selects the no-argument constructor and a null argument
            // array passes no arguments, so the loaded class needs a constructor that takes none.
            final DoubleSystemOperator eqs = cls.getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);

            final DoubleSystemBuilder cs = new DoubleSystemBuilder(eqs);
            final DoubleMatrix initialState = null;
            // The initial state goes onto the builder before setControlSystem hands the builder to
            // the block.
            cs.setInitialState(initialState);
            setControlSystem(cs);
        } catch (ClassNotFoundException e) {
            // Each catch passes its exception on unchanged as the cause, so callers handle a
            // single exception type for any of these reflective failures.
            throw new InvalidElementStateException(e);
        } catch (InstantiationException e) {
            throw new InvalidElementStateException(e);
        } catch (IllegalAccessException e) {
            throw new InvalidElementStateException(e);
        } catch (IllegalArgumentException e) {
            throw new InvalidElementStateException(e);
        } catch (InvocationTargetException e) {
            throw new InvalidElementStateException(e);
        } catch (NoSuchMethodException e) {
            throw new InvalidElementStateException(e);
        } catch (SecurityException e) {
            throw new InvalidElementStateException(e);
        }

    }
}
