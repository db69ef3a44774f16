/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperatorException;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * The user's side of a UserDefinedSystem: the target object of instance methods (null for the static methods of
 * compiled MaTX classes), the system class whose public static fields are the parameters, and reflective calls.
 */
public final class UserDefinedFunctions {
    private final Object target;
    private Class<?> systemClass;
    private Method initializeFunction;
    private Method updateFunction;

    /** @param target object of instance methods, or null */
    public UserDefinedFunctions(Object target) {
        this.target = target;
    }

    public void setSystemClass(Class<?> systemClass) {
        this.systemClass = systemClass;
    }

    public Class<?> getSystemClass() {
        return this.systemClass;
    }

    public void setInitializeFunction(Method function) {
        this.initializeFunction = function;
    }

    public void setUpdateFunction(Method function) {
        this.updateFunction = function;
    }

    /** Invokes the update function (none: nothing). */
    public void update() {
        try {
            invoke(this.updateFunction);
        } catch (SolverStopException e) {
            throw new SystemOperatorException("update failed", e.getCause() == null ? e : e.getCause());
        }
    }

    /** Invokes the initialize function and then the update function (at simulation start). */
    public void initialize() throws SolverStopException {
        invoke(this.initializeFunction);
        invoke(this.updateFunction);
    }

    /**
     * Calls a user function with boxed arguments.
     * @param function the method (null: nothing, result null)
     * @param args Double/Integer times and DoubleMatrix values
     * @return the result as DoubleMatrix (null for void methods)
     * @throws SolverStopException with the user's exception as cause
     */
    public DoubleMatrix invoke(Method function, Object... args) throws SolverStopException {
        if (function == null) {
            return null;
        }
        try {
            function.setAccessible(true);
            Object r = function.invoke(Modifier.isStatic(function.getModifiers()) ? null : this.target, args);
            return r instanceof DoubleMatrix || r == null ? (DoubleMatrix) r : toDoubleMatrix(r);
        } catch (InvocationTargetException e) {
            throw new SolverStopException(e.getTargetException());
        } catch (IllegalAccessException | RuntimeException e) {
            throw new SolverStopException(e);
        }
    }

    /** @return names of the public static fields of the system class */
    public Set<String> getParameterNames() {
        Set<String> names = new LinkedHashSet<>();
        for (Field f : this.systemClass == null ? new Field[0] : this.systemClass.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                names.add(f.getName());
            }
        }
        return names;
    }

    public Object getParameterValue(String name) throws NoSuchParameterException {
        try {
            return field(name).get(null);
        } catch (IllegalAccessException e) {
            throw new NoSuchParameterException(name);
        }
    }

    /** Writes the static field, converting numbers, IntMatrix (to a real matrix) and 1x1 matrices to the field's type. */
    public void setParameterValue(String name, Object value) throws NoSuchParameterException {
        Field f = field(name);
        try {
            f.set(null, convert(value, f.getType()));
        } catch (IllegalAccessException e) {
            throw new NoSuchParameterException(name);
        }
    }

    private Field field(String name) throws NoSuchParameterException {
        try {
            Field f = this.systemClass == null ? null : this.systemClass.getField(name);
            if (f == null || !Modifier.isStatic(f.getModifiers())) {
                throw new NoSuchParameterException(name);
            }
            return f;
        } catch (NoSuchFieldException e) {
            throw new NoSuchParameterException(name);
        }
    }

    private static Object convert(Object v, Class<?> type) {
        if (v instanceof IntMatrix && type.isAssignableFrom(DoubleMatrix.class)) {
            return toDoubleMatrix(v);
        }
        if (v == null || type.isInstance(v)) {
            return v;
        }
        if (v instanceof IntMatrix || v instanceof Number) {
            DoubleMatrix m = toDoubleMatrix(v);
            if (type.isInstance(m)) {
                return m;
            }
            v = m;
        }
        if (v instanceof DoubleMatrix && ((DoubleMatrix) v).getRowSize() * ((DoubleMatrix) v).getColumnSize() == 1) {
            double d = ((DoubleMatrix) v).getDoubleElement(1, 1);
            if (type == int.class || type == Integer.class) {
                return Integer.valueOf((int) Math.round(d));
            } else if (type == double.class || type == Double.class) {
                return Double.valueOf(d);
            }
        }
        return v;
    }

    private static DoubleMatrix toDoubleMatrix(Object v) {
        if (v instanceof Number) {
            return new DoubleMatrix(new double[][] {{((Number) v).doubleValue()}});
        }
        IntMatrix im = (IntMatrix) v;
        DoubleMatrix m = new DoubleMatrix(im.getRowSize(), im.getColumnSize());
        for (int i = 1; i <= im.getRowSize(); i++) {
            for (int j = 1; j <= im.getColumnSize(); j++) {
                m.setElement(i, j, im.getElement(i, j).doubleValue());
            }
        }
        return m;
    }
}
