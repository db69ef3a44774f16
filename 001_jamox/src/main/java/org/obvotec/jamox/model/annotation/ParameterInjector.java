/*
 * Fills the ParameterField-annotated fields of an object with Parameter instances built by
 * reflection. For each annotated field declared on the given class, inject follows any ref chain
 * through the reference class and picks a message bundle. It then builds a ParameterSpec, asks a
 * factory for the Parameter, writes it into the field, registers it with the target under its XML
 * name, and finally applies the annotation's initial value. The script engine and default factory
 * are fixed at construction, while the reference class can be swapped through its setter and is
 * read on every later injection. Reflective, lookup, factory and format failures surface as
 * ParameterInjectionException.
 */
package org.obvotec.jamox.model.annotation;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.obvotec.jamox.core.script.ScriptEngine;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.evaluator.Evaluator;
import org.obvotec.jamox.model.parameter.verifier.Verifier;

public class ParameterInjector {

    /**
     * Class whose declared fields are looked up by name when an annotation sets ref; its package
     * also names the fallback message bundle.
     */
    private Class<?> referenceParameterClass = ParameterRefs.class;

    private ParameterFactory defaultParameterFactory;

    private ScriptEngine scriptEngine;

    /**
     * Both arguments are required; the script engine goes to every factory call and to evaluators
     * built with it.
     */
    public ParameterInjector(ScriptEngine scriptEngine, ParameterFactory defaultParameterFactory) {
        if(scriptEngine == null) {
            throw new NullPointerException();
        }
        if(defaultParameterFactory == null) {
            throw new NullPointerException();
        }
        this.scriptEngine = scriptEngine;
        this.defaultParameterFactory = defaultParameterFactory;
    }

    public ParameterInjector(ScriptEngine scriptEngine) {
        this(scriptEngine, new DefaultParameterFactory());
    }

    /**
     * Chains to a NullScriptEngine and a fresh DefaultParameterFactory.
     */
    public ParameterInjector() {
        this(new NullScriptEngine());
    }

    public void inject(ParameterInjectionTarget target) {
        // Uses the runtime class, and getDeclaredFields skips inherited fields, so annotated
        // fields of a superclass need a separate call passing that superclass.
        inject(target, target.getClass());
    }

    public void inject(ParameterInjectionTarget target, Class<?> targetClass) {
        for(Field field : targetClass.getDeclaredFields()) {
            ParameterField rawAnnotation = field.getAnnotation(ParameterField.class);
            if(rawAnnotation != null) {
                ParameterFieldWrapper annotation = createWrapper(targetClass, field, rawAnnotation);
                Parameter<?> parameter = createParameter(annotation);
                // The field is set and registered before the initial value is applied, so if that
                // value fails the field still holds the parameter.
                injectParameterToField(target, field, parameter);
                String initialValue = annotation.initialValue();
                // A null initial value leaves the expression as the factory created it.
                if(initialValue != null) {
                    substituteInitialValue(parameter, initialValue);
                }
            }
        }
    }

    /**
     * Wraps the annotation, follows ref links, and attaches the bundle chosen from the field's own
     * ref.
     */
    private ParameterFieldWrapper createWrapper(Class<?> targetClass, Field field, ParameterField parameterField) {
        String targetClassPackage = targetClass.getPackage().getName();
        ParameterFieldWrapper annotation = new ParameterFieldWrapper(targetClass, field, parameterField);
        ResourceBundle resourceBundle = null;

        {
            String ref = annotation.ref();
            // Without a ref only the target package's bundle is searched; with one, the reference
            // class's package bundle is chained as the fallback for the root locale.
            if(ref == null) {
                resourceBundle = getBundle(null, targetClassPackage);
            } else {
                resourceBundle = getBundle(referenceParameterClass.getPackage().getName(), targetClassPackage);
            }
            // Each step rebuilds the wrapper from the referenced field. For example ref "zeros"
            // finds zeros in ParameterRefs, whose ref is baseMatrix; baseMatrix gives no ref, so
            // the loop stops.
            while(ref != null) {
                try {
                    Field refField = referenceParameterClass.getDeclaredField(ref);
                    annotation = annotation.refAccessor(referenceParameterClass, refField, refField.getAnnotation(ParameterField.class));
                    ref = annotation.ref();
                } catch(SecurityException e) {
                    throw new ParameterInjectionException(e);
                } catch(NoSuchFieldException e) {
                    // A ref naming no field of the reference class aborts injection, with the ref
                    // and class name in the message.
                    throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.6"), ref, referenceParameterClass.getName()), e); //$NON-NLS-1$
                }
            }
        }

        annotation.setResourceBundle(resourceBundle);
        return annotation;
    }

    /**
     * A missing bundle is not an error; the wrapper then holds a null bundle.
     */
    private ResourceBundle getBundle(String refBaseName, String baseName) {
        try {
            return ParameterMessages.getBundle(refBaseName, baseName);
        } catch(MissingResourceException ex) {
            return null;
        }
    }

    private Parameter<?> createParameter(ParameterFieldWrapper annotation) {
        ParameterFactory factory = getParameterFactoryFor(annotation);
        String name = annotation.name();
        String xmlName = annotation.xmlName();
        // The evaluator and verifier are built fresh for each field, and only when the annotation
        // names a class.
        Evaluator evaluator = annotation.evaluator() == null ? null : newEvaluator(annotation.evaluator());
        Verifier verifier = annotation.verifier() == null ? null : newInstance(annotation.verifier());
        EditorType editorType = annotation.editor();
        String label = annotation.label();
        String description = annotation.description();
        ParameterSpec spec = new ParameterSpec(annotation.type(), name, xmlName, evaluator, verifier, editorType, label, description);
        Parameter<?> parameter = factory.create(scriptEngine, spec);
        // A null from the factory becomes an exception, so this path never writes null into a
        // field.
        if(parameter == null) {
            throw new ParameterInjectionException(Messages.getString("ParameterInjector.0")); //$NON-NLS-1$
        }
        return parameter;
    }

    /**
     * A factory class named in the annotation is instantiated anew for each field; otherwise the
     * shared default is used.
     */
    private ParameterFactory getParameterFactoryFor(ParameterFieldWrapper annotation) {
        Class<? extends ParameterFactory> factoryClassInAnnotation = annotation.factory();
        if(factoryClassInAnnotation == null) {
            return defaultParameterFactory;
        } else {
            return newInstance(factoryClassInAnnotation);
        }
    }

    /**
     * Tries the public no-argument constructor first; any Throwable, including one thrown inside
     * that constructor, falls through to the ScriptEngine constructor.
     */
    private Evaluator<?> newEvaluator(Class<? extends Evaluator> evaluatorClass) {
        try {
            Constructor<? extends Evaluator> noArguments = evaluatorClass.getConstructor();
            return noArguments.newInstance();
        } catch(Throwable e) {
            return newEvaluatorWithScriptEngine(evaluatorClass);
        }
    }

    /**
     * getConstructor finds only public constructors; every reflective failure is wrapped with its
     * cause.
     */
    private Evaluator<?> newEvaluatorWithScriptEngine(Class<? extends Evaluator> evaluatorClass) {
        try {
            Constructor<? extends Evaluator> withScriptEngine = evaluatorClass.getConstructor(ScriptEngine.class);
            try {
                return withScriptEngine.newInstance(scriptEngine);
            } catch(IllegalArgumentException e) {
                throw new ParameterInjectionException(e);
            } catch(InstantiationException e) {
                throw new ParameterInjectionException(e);
            } catch(IllegalAccessException e) {
                throw new ParameterInjectionException(e);
            } catch(InvocationTargetException e) {
                throw new ParameterInjectionException(e);
            }
        } catch(SecurityException e) {
            throw new ParameterInjectionException(e);
        } catch(NoSuchMethodException e) {
            throw new ParameterInjectionException(e);
        }
    }

    /**
     * Reflection treats null type and argument arrays as empty, so this calls the declared
     * no-argument constructor; it is not made accessible, so an inaccessible one yields
     * IllegalAccessException.
     */
    private <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor((Class<?>[])null).newInstance((Object[])null);
        } catch(InstantiationException e) {
            throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.4"), clazz), e); //$NON-NLS-1$
        } catch(IllegalAccessException e) {
            throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.5"), clazz), e); //$NON-NLS-1$
        } catch(IllegalArgumentException e) {
            throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.5"), clazz), e); //$NON-NLS-1$
        } catch(InvocationTargetException e) {
            throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.5"), clazz), e); //$NON-NLS-1$
        } catch(NoSuchMethodException e) {
            throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.5"), clazz), e); //$NON-NLS-1$
        } catch(SecurityException e) {
            throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.5"), clazz), e); //$NON-NLS-1$
        }
    }

    private void injectParameterToField(ParameterInjectionTarget target, Field field, Parameter<?> parameter) {
        try {
            // Lets private annotated fields be written.
            field.setAccessible(true);
            // IllegalArgumentException here means the field's type cannot hold the created
            // parameter; the registration below is then skipped.
            field.set(target, parameter);
            target.injectParameter(parameter.getXmlName(), parameter);
        } catch(IllegalArgumentException e) {
            throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.2"), parameter, field), e); //$NON-NLS-1$
        } catch(IllegalAccessException e) {
            throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.3"), field)); //$NON-NLS-1$
        }
    }

    /**
     * update runs right after setExpression so a bad initial value is caught at injection time,
     * reported with the parameter and the offending text.
     */
    private void substituteInitialValue(Parameter<?> parameter, String initialValue) {
        parameter.setExpression(initialValue);
        try {
            parameter.update();
        } catch(InvalidParameterFormatException e) {
            throw new ParameterInjectionException(MessageFormat.format(Messages.getString("ParameterInjector.1"), parameter, initialValue), e); //$NON-NLS-1$
        }
    }

    /**
     * {@code referenceParameterClass} を返す.
     * 
     * @return {@code referenceParameterClass} 
     */
    public Class<?> getReferenceParameterClass() {
        return referenceParameterClass;
    }

    /**
     * {@code referenceParameterClass} を設定する.
     * 
     * @param referenceParameterClass referenceParameterClass
     */
    public void setReferenceParameterClass(Class<?> referenceParameterClass) {
        // Null is rejected because createWrapper reads this class's package and fields.
        if(referenceParameterClass == null) {
            throw new NullPointerException();
        }
        this.referenceParameterClass = referenceParameterClass;
    }

}
