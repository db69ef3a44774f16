/*
 * Maps a parameter's editor type to the matching composite editor, so callers get a ready-to-use
 * IComposite without knowing the concrete classes. The one-argument overload reads the type and
 * separator from the parameter's editor context. It delegates construction to the two-argument
 * overload, then attaches the separator. The two-argument overload can be called directly to force
 * a different editor type, but then no separator is set.
 */
package org.obvotec.jamox.swt.ui.parameter.composite;

import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;

/**
 * {@link AbstractParameterComposite}の実装クラスを作成するファクトリ－クラスです。
 */
public class ParameterCompositeFactory {

    /**
     * {@link Parameter}からそのパラメータに対するUIを作成します。
     * 
     * Parameterが持つ{@link EditorType}から作成するUIを決定します。
     * 
     * @param parameter
     *            パラメータ
     * @return パラメータに対応するUI
     */
    public static IComposite createComposite(final Parameter<?> parameter) {
        // Type and separator both come from the same editor context; the composite is built first
        // because the separator is set on the returned instance.
        final IComposite composite = createComposite(parameter.getEditorContext().getType(), parameter);
        composite.setSeparator(parameter.getEditorContext().getSeparator());
        return composite;
    }

    /**
     * {@link Parameter}からそのパラメータに対するUIを作成します。
     * 
     * 作成するUIのEditorTypeを明示的に指定することもできます。
     * 
     * @param type
     *            作成するコンポーネントのエディタタイプ
     * @param parameter
     *            UIを関連付けるパラメータ
     * @return type に対応するUI
     */
    public static IComposite createComposite(final EditorType type, final Parameter<?> parameter) {
        // A null type is treated as a plain text box rather than reaching the switch, where
        // switching on a null enum would throw a NullPointerException.
        if (type == null) {
            return new TextParameterComposite(parameter);
        }
        switch (type) {
            case TEXTBOX:
                return new TextParameterComposite(parameter);
            case COLOR:
                return new ColorTextParameterComposite(parameter);
            case FILEBLOWSE:
                return new FileTextParameterComposite(parameter);
            case IMAGE_FILEBLOWSE:
                return new ImageFileTextParameterComposite(parameter);
            case CLASSFILEBLOWSE:
                return new ClassFileTextParameterComposite(parameter);
            case TEXTAREA:
                return new TextAreaParameterComposite(parameter);
            case CHECKBOX:
                return new CheckBoxParameterComposite(parameter);
            case COMBO:
                return new ComboBoxParameterComposite(parameter);
            case FILE_TYPE:
                return new MMFileTypeComboBoxParameterComposite(parameter);
            case MM_SINGLE:
                return new SingleMaTXParameterComposite(parameter);
            case MM_MULTI:
                return new MultiMaTXParameterComposite(parameter);
            case FONT:
                // FONT is the only case whose editor is wrapped, putting the parameter's label
                // around the font composite.
                return createLabeledComposite(new FontParameterComposite(parameter), parameter);
            default:
                // Any editor type without a case here fails fast, with the type in the message.
                throw new IllegalArgumentException("Unsupported parameter type : " + type);
        }
    }

    private static IComposite createLabeledComposite(final IComposite composite, final Parameter<?> parameter) {
        return new LabeledParameterComposite(composite, parameter.getLabel());
    }
}
