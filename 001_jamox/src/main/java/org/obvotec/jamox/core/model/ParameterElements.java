package org.obvotec.jamox.core.model;

import org.obvotec.jamox.core.model.parameter.IParameterKey;
import org.obvotec.jamox.model.ParameterElement;
import org.obvotec.jamox.model.parameter.EditorContext;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;

/**
 * @see org.obvotec.jamox.model.ParameterElement
 */
public final class ParameterElements {
    /**
     * This is a static helper only and is never instantiated.
     */
    private ParameterElements() {
    }

    /**
     * 渡された<var>model</var>からキーが<var>key</var>のパラメータの式を取得して返します。<br>
     * 
     * @param model ParameterElement
     * @param key このインスタンスの{@link IParameterKey#getKeyName() キー名}
     * @return この<var>model</var>の<var>key</var>に関連するの式
     * @see org.obvotec.jamox.model.parameter.Parameter#getExpression()
     */
    public static String getParameterExpression(ParameterElement model, IParameterKey key) {
        // A missing parameter throws NullPointerException. The expression is returned as set, with
        // no evaluation.
        return getParameterWithNullCheck(model, key.getKeyName()).getExpression();
    }

    /**
     * 渡された<var>model</var>からキーが<var>key</var>のパラメータの値を取得して返します。パラメータの値は、パラメータの式を元に計算されます。
     * 
     * @param model ParameterElement
     * @param key このインスタンスの{@link IParameterKey#getKeyName() キー名}
     * @return この<var>model</var>の<var>key</var>に関連する値
     * @see ParameterExpressions
     */
    public static Object getParameterValue(ParameterElement model, IParameterKey key) {
        // This returns the value from the last update. The expression is not re-evaluated here.
        return getParameterWithNullCheck(model, key.getKeyName()).getValue();
    }

    /**
     * 渡された<var>model</var>から<var>name</var>という名前のパラメータの値を取得して返します。
     * 
     * @param model ParameterElement
     * @param name このブロックの{@link ParameterKey}
     * @return この<var>model</var>の<var>name</var>に関連する値
     */
    public static Object getParameterValue(ParameterElement model, String name) {
        // No update runs, so this is the result of the previous solve.
        return getParameterValue(model, name, false);
    }

    /**
     * 渡された<var>model</var>から<var>name</var>という名前のパラメータの値を取得して返します。
     * 
     * @param model ParameterElement
     * @param name このブロックの{@link ParameterKey}
     * @param doUpdate updateするかどうか。falseを指定すると、過去のSolveの結果がそのまま返される
     * @return この<var>model</var>の<var>name</var>に関連する値
     */
    public static Object getParameterValue(ParameterElement model, String name, boolean doUpdate) {

        Parameter<?> parameter = getParameterWithNullCheck(model, name);

        // The update runs before the read, so the returned value reflects the current expression.
        if (doUpdate) {
            updateParameter(parameter);
        }

        return parameter.getValue();
    }

    /**
     * 渡された<var>model</var>に<var>key</var> という名前のパラメータを持っているかを返します。
     * 
     * @param model ParameterElement
     * @param key このインスタンスの{@link IParameterKey#getKeyName() キー名}
     * @return 渡された<var>key</var>のキーが存在すればtrue、そうでなければfalse
     * @see org.obvotec.jamox.model.ParameterElement#getParameter(String)
     */
    public static boolean hasParameter(ParameterElement model, IParameterKey key) {
        // Unlike the other accessors, this returns false instead of throwing when the parameter is
        // absent.
        Parameter<?> prm = model.getParameter(key.getKeyName());
        if (prm == null) {
            return false;
        }
        return true;
    }

    /**
     * 渡された<var>model</var>から<var>name</var>に対応する{@link Parameter}を取得します。パラメータが見つからないときは実行時例外になります。
     * 
     * @param model ParameterElement
     * @param name パラメータ名
     * @return パラメータ
     */
    public static Parameter<?> getParameterWithNullCheck(ParameterElement model, String name) {
        Parameter<?> prm = model.getParameter(name);
        if (prm == null) {
            // The message names the parameter and the model, so a missing parameter can be traced
            // to its element.
            throw new NullPointerException("Parameter not found! : " + name + " at " + model);
        }

        return prm;
    }

    /**
     * 渡された<var>model</var>からキーが<var>key</var>のパラメータの式を<var>expression</var>に変更します。<br>
     * <br>
     * <var>doUpdate</var>が <code>true</code> の場合、新しい式は即時評価されます。 <br>
     * 
     * @param model ParameterElement
     * @param key このインスタンスの{@link IParameterKey#getKeyName() キー名}
     * @param expression 新しい式
     * @param doUpdate 式を変更した後に式を操作するか。update() する場合は、true。
     * @see org.obvotec.jamox.model.parameter.Parameter#setExpression(String)
     */
    public static void setParameterExpression(ParameterElement model, IParameterKey key, String expression, boolean doUpdate) {
        Parameter<?> parameter = getParameterWithNullCheck(model, key.getKeyName());
        // The expression must be set before the update, or the update would evaluate the old
        // expression.
        parameter.setExpression(expression);

        if (doUpdate) {
            updateParameter(parameter);
        }
    }

    /**
     * 渡された<var>model</var>からキーが<var>key</var>のパラメータの式を<var>expression</var>に変更します。<br>
     * <br>
     * <var>doUpdate</var>が <code>true</code> の場合、新しい式は即時評価されます。 <br>
     * 
     * @param model ParameterElement
     * @param key このパラメータのキー
     * @param expression 新しい式
     * @param doUpdate 式を変更した後に式を操作するか。update() する場合は、true。
     * @see org.obvotec.jamox.model.parameter.Parameter#setExpression(String)
     */
    public static void setParameterExpression(ParameterElement model, String key, String expression, boolean doUpdate) {
        Parameter<?> parameter = getParameterWithNullCheck(model, key);
        parameter.setExpression(expression);

        if (doUpdate) {
            updateParameter(parameter);
        }
    }

    /**
     * 渡された<var>model</var>からキーが<var>key</var>のパラメータの式を<var>expression</var>に変更します。
     * 
     * @param model ParameterElement
     * @param key このインスタンスの{@link IParameterKey#getKeyName() キー名}
     * @param expression 新しい式
     * @see org.obvotec.jamox.model.parameter.Parameter#setExpression(String)
     */
    public static void setParameterExpression(ParameterElement model, IParameterKey key, String expression) {
        // The value is not re-evaluated here and stays at its previous result until an update
        // runs.
        setParameterExpression(model, key, expression, false);
    }

    private static void updateParameter(Parameter<?> parameter) {
        try {
            parameter.update();
        } catch (InvalidParameterFormatException e) {
            // The checked format error is rethrown unchecked, so callers need no throws clause but
            // get a runtime failure on a bad expression.
            throw new IllegalStateException("Failed to update.", e);
        }
    }

    /**
     * 渡された<var>model</var>に対して<var>key</var>に対して、<var>separator</var>を設定します。
     * 
     * @param model ParameterElement
     * @param key このパラメータのキー
     * @param separator セパレータ
     */
    public static void setSeparator(ParameterElement model, IParameterKey key, IParameterSeparator separator) {
        Parameter<?> parameter = getParameterWithNullCheck(model, key.getKeyName());
        EditorContext context = parameter.getEditorContext();
        // The separator is set on the parameter's editor context, not on the model.
        context.setSeparator(separator);
    }

}
