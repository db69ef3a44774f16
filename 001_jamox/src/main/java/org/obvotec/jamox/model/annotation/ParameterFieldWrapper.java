/*
 * Reads a ParameterField annotation on a reflected field and turns its raw values into usable
 * ones. The sentinel string and the Null factory, evaluator and verifier classes become null, and
 * an unset name falls back to the field name or a derived XML name. Labels and descriptions come
 * from a resource bundle, which must be set with setResourceBundle before they can be non-null.
 * The nested RefParameterFieldWrapper pairs an annotation on a field in another class with this
 * wrapper. It prefers this wrapper's names and initial value, and it also searches under this
 * wrapper's class name for bundle texts.
 */
package org.obvotec.jamox.model.annotation;

import java.lang.reflect.Field;
import java.util.ResourceBundle;

import org.obvotec.jamox.core.model.parameter.ParameterUtil;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.evaluator.Evaluator;
import org.obvotec.jamox.model.parameter.evaluator.NullEvaluator;
import org.obvotec.jamox.model.parameter.verifier.NullVerifier;
import org.obvotec.jamox.model.parameter.verifier.Verifier;

/**
 * Wrapper for ParameterField which gains information annotated to field in the method-accessible style.
 */
class ParameterFieldWrapper {
	ParameterField annotation;
	ResourceBundle resourceBundle;
	Class<?> enclosingClass;
	Field field;
	
	/**
	 * Constructor.
	 * @param enclosingClass
	 * @param field
	 * @param annotation
	 */
	ParameterFieldWrapper(Class<?> enclosingClass, Field field, ParameterField annotation) {
		// The bundle is not taken here; it stays null until setResourceBundle is called.
		if (annotation == null || enclosingClass == null || field == null) {
			throw new NullPointerException();
		}
		this.annotation = annotation;
		this.enclosingClass = enclosingClass;
		this.field = field;
	}
	
	String description() {
		// No ref class is passed, so only the enclosing class name and the bare parameter name are
		// tried.
		return getDescription(this.resourceBundle, this.enclosingClass.getSimpleName(), null, this.name());
	}
	
	String label() {
		return getLabel(this.resourceBundle, this.enclosingClass.getSimpleName(), null, this.name());
	}
	
	private static String getDescription(ResourceBundle bundle, String targetClassName, String refClassName, String parameterName) {
		if (bundle == null) {
			return null;
		}
		return getStringFromTargetAndRef(bundle, targetClassName, refClassName, parameterName, "description"); //$NON-NLS-1$
	}
	
	private static String getLabel(ResourceBundle bundle, String targetClassName, String refClassName, String parameterName) {
		if (bundle == null) {
			return null;
		}
		return getStringFromTargetAndRef(bundle, targetClassName, refClassName, parameterName, "label"); //$NON-NLS-1$
	}
	
	/**
	 * Lookup order, traced for target Bclass, ref Aclass, parameter A and type label: first
	 * Bclass.A.label, then A.label, and only if both are missing, Aclass.A.label and then A.label
	 * again. The ref class is skipped when it is null or equal to the target.
	 */
	private static String getStringFromTargetAndRef(ResourceBundle bundle, String targetClassName, String refClassName, String parameterName, String type) {
		String string = getString(bundle, targetClassName, parameterName, type);
		if (string != null) {
			return string;
		}
		if (refClassName != null && !refClassName.equals(targetClassName)) {
			string = getString(bundle, refClassName, parameterName, type);
		}
		return string;
	}
	
	private static String getString(ResourceBundle bundle, String className, String parameterName, String type) {
		String name = className + "." + parameterName + "." + type; //$NON-NLS-1$ //$NON-NLS-2$
		if (bundle.containsKey(name)) {
			return bundle.getString(name);
		}
		name = parameterName + "." + type; //$NON-NLS-1$
		if (bundle.containsKey(name)) {
			return bundle.getString(name);
		}
		return null;
	}
	
	void setResourceBundle(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}
	
	ResourceBundle getResourceBundle() {
		return this.resourceBundle;
	}
	
	String name() {
		String name = filterValueInAnnotation(this.annotation.name());
		if (name != null) {
			return name;
		}
		return this.field.getName();
	}
	
	String xmlName() {
		String xmlName = filterValueInAnnotation(this.annotation.xmlName());
		if (xmlName != null) {
			return xmlName;
		}
		
		// The XML name is derived from the resolved Java name, so naming the field in the
		// annotation also changes the default XML name.
		return ParameterUtil.javaNameToXmlName(this.name());
	}
	
	ParameterType type() {
		return this.annotation.type();
	}
	
	String initialValue() {
		return filterValueInAnnotation(this.annotation.initialValue());
	}
	
	Class<? extends ParameterFactory> factory() {
		// The Null marker classes stand for unset, because annotation members cannot default to
		// null.
		if (this.annotation.factory() == NullParameterFactory.class) {
			return null;
		}
		return this.annotation.factory();
	}
	
	Class<? extends Evaluator> evaluator() {
		if (this.annotation.evaluator() == NullEvaluator.class) {
			return null;
		}
		return this.annotation.evaluator();
	}
	
	Class<? extends Verifier> verifier() {
		if (this.annotation.verifier() == NullVerifier.class) {
			return null;
		}
		return this.annotation.verifier();
	}
	
	EditorType editor() {
		return this.annotation.editor();
	}
	
	String ref() {
		return filterValueInAnnotation(this.annotation.ref());
	}
	
	ParameterFieldWrapper refAccessor(Class<?> refClass, Field refField, ParameterField refAnnotation) {
		// The new wrapper uses this one as its preferred source of names and initial value.
		return new RefParameterFieldWrapper(refClass, refField, this, refAnnotation);
	}
	
	/** "###null value###" の場合にnullを返す。 */
	static String filterValueInAnnotation(String value) {
		// Annotation members cannot be null, so this sentinel string marks a value that was left
		// unset.
		if (value.equals(ParameterField.NULL_VALUE)) {
			return null;
		}
		return value;
	}
	
	static class RefParameterFieldWrapper extends ParameterFieldWrapper {
		ParameterFieldWrapper fieldAnnotation;
		
		/**
		 * Constructor.
		 * @param targetClass
		 * @param targetField
		 * @param targetAnnotation
		 * @param refAnnotation
		 */
		RefParameterFieldWrapper(Class<?> targetClass, Field targetField, ParameterFieldWrapper targetAnnotation, ParameterField refAnnotation) {
			// The superclass keeps the ref class, field and annotation, so type, factory,
			// evaluator, verifier, editor and ref come from the ref annotation.
			super(targetClass, targetField, refAnnotation);
			if (refAnnotation == null) {
				throw new NullPointerException();
			}
			this.fieldAnnotation = targetAnnotation;
		}
		
		@Override
		String description() {
			// Bundle texts are searched under this wrapper's own class first and then under the
			// wrapped wrapper's class.
			return getDescription(this.resourceBundle, this.enclosingClass.getSimpleName(), this.fieldAnnotation.enclosingClass.getSimpleName(), this.name());
		}
		
		@Override
		String label() {
			return getLabel(this.resourceBundle, this.enclosingClass.getSimpleName(), this.fieldAnnotation.enclosingClass.getSimpleName(), this.name());
		}
		
		@Override
		String name() {
			// The wrapped wrapper's resolved name takes precedence over this annotation's name.
			String fieldName = this.fieldAnnotation.name();
			if (fieldName != null) {
				return fieldName;
			}
			
			// if name() is not specified, variable
			// name inherited super class or interface is used.
			return super.name();
		}
		
		@Override
		String xmlName() {
			String xmlName = this.fieldAnnotation.xmlName();
			if (xmlName != null) {
				return xmlName;
			}
			
			return super.xmlName();
		}
		
		@Override
		String initialValue() {
			// The wrapped wrapper's initial value can be null, in which case the ref annotation's
			// initial value is used.
			String initialValue = this.fieldAnnotation.initialValue();
			if (initialValue != null) {
				return initialValue;
			}
			
			return super.initialValue();
		}
	}
	
}
