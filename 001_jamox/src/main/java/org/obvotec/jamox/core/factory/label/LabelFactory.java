/*
 * Adapts the generic ElementFactory create and createFigure calls to typed label calls. Subclasses
 * implement createLabel and createLabelFigure(Label), and the final methods here forward to them,
 * so every label kind is built through one path.
 */
package org.obvotec.jamox.core.factory.label;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.factory.ElementFactory;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.figure.Figure;

/**
 * {@link org.obvotec.jamox.core.model.label.Label}を作成するためのファクトリクラスです。
 * 
 */
public abstract class LabelFactory extends ElementFactory {

    /**
     * {@link org.obvotec.jamox.core.model.label.Label インスタンス}を生成して返します。
     * 
     * @return {@link org.obvotec.jamox.core.model.label.Label インスタンス}
     * @throws ScriptException
     * @throws ParameterFormatException
     */
    abstract public Label createLabel() throws ParameterFormatException, ScriptException;

    /**
     * This is final, so the generic creation entry point always delegates to the subclass's
     * createLabel and cannot be bypassed.
     */
    @Override
    public final Object create() throws ParameterFormatException, ScriptException {
        return createLabel();
    }

    /**
     * {@link org.obvotec.jamox.core.model.label.Label}に対応する{@link org.obvotec.jamox.core.model.label.LabelFigure}を生成して返します。
     * 
     * @param model モデル
     * @return ラベル表現
     */
    abstract public LabelFigure createLabelFigure(final Label model);

    @Override
    public final Figure createFigure(Object model) {
        // The cast throws ClassCastException when a non-null model that is not a Label is passed,
        // while a null model passes through the cast.
        return createLabelFigure((Label) model);
    }

    /**
     * ラベル表現を生成して返します。
     * 
     * @return ラベル表現
     */
    public final LabelFigure createLabelFigure() {
        // This builds a figure with no model: the subclass's createLabelFigure receives null, so
        // its figure must cope without a Label.
        final Label label = null;
        return createLabelFigure(label);
    }
}
