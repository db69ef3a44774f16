/*
 * A DefaultParameter subtype with a package-private constructor, so the annotation package can
 * build parameters from an evaluator, a verifier and an editor context without adding any
 * behavior.
 */
package org.obvotec.jamox.model.annotation;

import org.obvotec.jamox.model.parameter.DefaultParameter;
import org.obvotec.jamox.model.parameter.EditorContext;
import org.obvotec.jamox.model.parameter.evaluator.Evaluator;
import org.obvotec.jamox.model.parameter.verifier.Verifier;

/**
 * アノテーションによるパラメータの生成.
 * @param <E> 値型
 */
class AnnotationParameter<E> extends DefaultParameter<E> {
	/**
	 * 生成子.
	 * @param expressionParser
	 * @param valueValidator
	 * @param editorContext
	 */
	AnnotationParameter(final Evaluator<E> expressionParser, final Verifier<E> valueValidator, EditorContext editorContext) {
		super(expressionParser, valueValidator, editorContext);
	}
}
