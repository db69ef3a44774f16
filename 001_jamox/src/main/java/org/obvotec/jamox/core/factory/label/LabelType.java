/*
 * Enumerates the label kinds and ties each one to the LabelFactory that builds it. The static
 * helpers turn a type name such as "label_textarea" into a constant, which then creates a Label
 * stamped with its own type, the figure for a given Label, or a new label and its figure together.
 * The toString and getTypeName methods give the lowercase XML tag name and the user-facing name.
 */
package org.obvotec.jamox.core.factory.label;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.model.resources.CoreElementLabelProvider;

/**
 * Labelの種類を表す列挙型です。<br>
 */
public enum LabelType {

    /** TextAreaのLabel。 */
    LABEL_TEXTAREA(new BDLabelFactory());

    /**
     * The factory is shared by every call on this constant, so the factory must not keep per-label
     * state.
     */
    private LabelFactory factory;
    private String typeName;

    /**
     * TypeNameを指定せずにこの列挙子を生成します。
     * 
     * @param factory 要求に対応するファクトリ
     */
    LabelType(final LabelFactory factory) {
        // A null typeName makes getTypeName look up the display name from
        // CoreElementLabelProvider.
        this(factory, null);
    }

    /**
     * すべてのフィールドを設定してこの列挙子を生成します。
     * 
     * @param factory 要求に対応するファクトリ
     * @param typeName 要求に対応する名前
     */
    LabelType(final LabelFactory factory, final String typeName) {
        this.factory = factory;
        this.typeName = typeName;
    }

    /**
     * Labelの種別に応じたLabelのインスタンスを生成して返します。
     * 
     * @return Labelのインスタンス
     * @throws ParameterFormatException
     * @throws ScriptException 
     */
    public Label getLabel() throws ParameterFormatException, ScriptException {
        final Label label = this.factory.createLabel();
        // The new label is stamped with this constant, so the label can later tell which type and
        // factory produced it.
        label.setLabelType(this);
        return label;
    }

    /**
     * 指定されたLabelに対応するラベル表現を生成して返します。
     * 
     * @param block Labelのインスタンス
     * @return ラベル表現
     */
    public LabelFigure getLabelFigure(final Label block) {
        // The Label is passed as is, so a null argument yields a figure without a model.
        return factory.createLabelFigure(block);
    }

    /**
     * ラベル表現を生成して返します。
     * 
     * @return Labelの種別に応じた{@link org.obvotec.jamox.core.model.label.LabelFigure}のインスタンス
     */
    public LabelFigure getLabelFigure() {
        return factory.createLabelFigure();
    }

    /**
     * Label種別に対応するLabelインスタンスを生成します。
     * 
     * @param labelType 生成したいLabelの種別
     * 
     * @return Labelインスタンス
     * @throws ParameterFormatException
     * @throws ScriptException 
     */
    public static final Label getLabel(final String labelType) throws ParameterFormatException, ScriptException {
        // The name is upper-cased before valueOf, so "label_textarea" and "LABEL_TEXTAREA" both
        // resolve to LABEL_TEXTAREA; an unknown name throws IllegalArgumentException and a null
        // name throws NullPointerException.
        final LabelType createLabelType = LabelType.valueOf(labelType.toUpperCase());
        return createLabelType.getLabel();
    }

    /**
     * Label種別に対応するラベル表現を生成します。
     * 
     * @param labelType 生成したいLabelの種別
     * @return 対応するラベル表現
     */
    public static final LabelFigure getLabelFigure(final String labelType) {
        final LabelType createLabelType = LabelType.valueOf(labelType.toUpperCase());
        return createLabelType.getLabelFigure();
    }

    /**
     * Label種別に対応するインスタンスを持つラベル表現を新しく生成します。
     * 
     * @param labelType 生成したいLabelの種別
     * @return 対応するラベル表現を新しく生成して返します。
     * @throws ParameterFormatException
     * @throws ScriptException 
     */
    public static final LabelFigure getNewLabelFigure(final String labelType) throws ParameterFormatException, ScriptException {
        final LabelType createLabelType = LabelType.valueOf(labelType.toUpperCase());
        // A fresh Label is created first and then wrapped, so the returned figure always carries
        // its own new model.
        return createLabelType.getLabelFigure(createLabelType.getLabel());
    }

    /**
     * この型の名前をxmlタグ用に小文字で表して返します。
     * 
     * @return この型の名前をxmlタグ用に小文字で表した文字列
     */
    @Override
    public String toString() {
        // LABEL_TEXTAREA becomes "label_textarea", the same form that the string-based lookups
        // accept once upper-cased.
        return super.toString().toLowerCase();
    }

    /**
     * この型の名前をユーザ用に返します。
     * 
     * @return この型の名前をユーザ用の名前で表した文字列
     */
    public String getTypeName() {
        if (typeName != null) {
            return typeName;
        }

        // The lowercase tag name, for example "label_textarea", is the key used to look up the
        // localized display name.
        return CoreElementLabelProvider.getLabel(this.toString());
    }

}
