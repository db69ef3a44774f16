/*
 * Builds a parameter for an annotated field from its ParameterSpec. The spec's type picks a
 * default evaluator and editor, and an evaluator or verifier named in the spec overrides those
 * defaults. The spec's editor type, Java name, XML name, label and description are then copied
 * onto the result. The three SCRIPT types evaluate through the given script engine with a fixed
 * result class. CUSTOM and any unlisted type throw UnsupportedOperationException, which tells the
 * caller to supply its own ParameterFactory.
 */
package org.obvotec.jamox.model.annotation;

import org.obvotec.jamox.core.script.ScriptEngine;
import org.obvotec.jamox.model.parameter.EditorContext;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.evaluator.BooleanEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.DoubleEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.Evaluator;
import org.obvotec.jamox.model.parameter.evaluator.IntegerEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.ScriptEvaluator;
import org.obvotec.jamox.model.parameter.evaluator.StringEvaluator;
import org.obvotec.jamox.model.parameter.verifier.Verifier;
import org.obvotec.nfc.matrix.Matrix;

/**
 * AnnotationParameterを生成するデータファクトリ.
 */
class DefaultParameterFactory implements ParameterFactory {
	
	/**
	 * @see org.obvotec.jamox.model.annotation.ParameterFactory#create(org.obvotec.jamox.core.script.ScriptEngine,
	 *      org.obvotec.jamox.model.annotation.ParameterSpec)
	 */
	@Override
	public Parameter<?> create(ScriptEngine scriptEngine, final ParameterSpec spec) {
		AnnotationParameter<?> parameter = null;
		
		// For example, SCRIPT_DOUBLE yields a ScriptEvaluator on the given engine that produces
		// Double values, with no default verifier.
		switch (spec.getType()) {
		case INTEGER:
			parameter = this.create(spec, new IntegerEvaluator(), null, new EditorContext(EditorType.TEXTBOX));
			break;
		case STRING:
			parameter = this.create(spec, new StringEvaluator(), null, new EditorContext(EditorType.TEXTBOX));
			break;
		case BOOLEAN:
			parameter = this.create(spec, new BooleanEvaluator(), null, new EditorContext(EditorType.COMBO));
			break;
		case DOUBLE:
			parameter = this.create(spec, new DoubleEvaluator(), null, new EditorContext(EditorType.TEXTBOX));
			break;
		case SCRIPT_INT:
			parameter = this.create(spec, new ScriptEvaluator(scriptEngine, Integer.class), null, new EditorContext(EditorType.TEXTBOX));
			break;
		case SCRIPT_DOUBLE:
			parameter = this.create(spec, new ScriptEvaluator(scriptEngine, Double.class), null, new EditorContext(EditorType.TEXTBOX));
			break;
		case SCRIPT_MATRIX:
			parameter = this.create(spec, new ScriptEvaluator(scriptEngine, Matrix.class), null, new EditorContext(EditorType.TEXTBOX));
			break;
		case CUSTOM:
			throw new UnsupportedOperationException("In default, CUSTOM parameter is not supported. Please implement ParameterFactory and specify the class in annotation.");
		default:
			throw new UnsupportedOperationException(spec.getType() + " parameter is not supported. Please implement ParameterFactory and specify the class in annotation.");
		}
		
		// Every case that reaches this point has assigned a parameter, since each of the others
		// throws.
		assert parameter != null;
		// The editor type chosen per case above is replaced here by the spec's editor type.
		parameter.getEditorContext().setType(spec.getEditorType());
		parameter.setJavaName(spec.getName());
		parameter.setXmlName(spec.getXmlName());
		parameter.setLabel(spec.getLabel());
		parameter.setDescription(spec.getDescription());
		return parameter;
	}
	
	private AnnotationParameter<?> create(ParameterSpec spec, Evaluator<?> evaluator, Verifier<?> verifier, EditorContext editorContext) {
		// Raw types let a spec-supplied evaluator or verifier of any value type take the place of
		// the default; null from the spec means nothing was specified.
		Evaluator e = spec.getEvaluatorIfSpecified() != null ? spec.getEvaluatorIfSpecified() : evaluator;
		Verifier v = spec.getVerifierIfSpecified() != null ? spec.getVerifierIfSpecified() : verifier;
		return new AnnotationParameter<Object>(e, v, editorContext);
	}
}
