/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;

/** Common base of the systems: sizes, direct feedthrough flag, @Parameter reflection, no-op evaluation. */
public abstract class AbstractSystemOperator implements DoubleSystemOperator {
    private int inputSize;
    private int outputSize;
    private int stateSize;
    private boolean directFeedthrough;
    private Map<String, DoubleParameterContainer> parameters;
    private Map<String, DoubleParameterContainer> fields;

    protected AbstractSystemOperator() {
        this(0, 0, 0);
    }

    protected AbstractSystemOperator(int inputSize, int outputSize, int stateSize) {
        this.inputSize = inputSize;
        this.outputSize = outputSize;
        this.stateSize = stateSize;
    }

    @Override
    public int getInputSize() {
        return this.inputSize;
    }

    @Override
    public int getOutputSize() {
        return this.outputSize;
    }

    @Override
    public int getStateSize() {
        return this.stateSize;
    }

    @Override
    public void setInputSize(int size) {
        this.inputSize = size;
    }

    @Override
    public void setOutputSize(int size) {
        this.outputSize = size;
    }

    @Override
    public void setStateSize(int size) {
        this.stateSize = size;
    }

    @Override
    public boolean hasDirectFeedthrough() {
        return this.directFeedthrough;
    }

    public void setDirectFeedthrough(boolean directFeedthrough) {
        this.directFeedthrough = directFeedthrough;
    }

    @Override
    public DoubleLinearSystem getLinearSystem() {
        throw new UnsupportedOperationException(getClass().getName() + " is not linear");
    }

    /** Called after parameter "name" changed when its annotation says update=true. @return whether handled */
    public boolean updateWith(@SuppressWarnings("unused") String name) {
        return false;
    }

    /** @return the text for a message key; starts with "!" when unknown */
    public String getString(String key) {
        return "!" + key + "!";
    }

    /** Re-reads the @Parameter fields of the class and its superclasses (e.g. after an array was resized). */
    public void setupParameters(Class<?> clazz) throws ParameterAccessException {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map<String, DoubleParameterContainer> all = new LinkedHashMap<>();
        Map<String, DoubleParameterContainer> shown = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (!f.isAnnotationPresent(Parameter.class)) {
                    continue;
                }
                DoubleParameterContainer whole = new DoubleParameterContainer(this, f, -1);
                all.put(whole.getName(), whole);
                Object v = whole.getValue();
                if (f.getType().isArray()) {
                    for (int i = 0; v != null && i < java.lang.reflect.Array.getLength(v); i++) {
                        DoubleParameterContainer e = new DoubleParameterContainer(this, f, i);
                        shown.put(e.getName(), e);
                    }
                } else {
                    shown.put(whole.getName(), whole);
                }
            }
        }
        this.fields = all;
        this.parameters = shown;
    }

    private Map<String, DoubleParameterContainer> parameterMap() {
        if (this.parameters == null) {
            try {
                setupParameters(getClass());
            } catch (ParameterAccessException e) {
                throw new SystemOperatorException(e.getMessage(), e);
            }
        }
        return this.parameters;
    }

    @Override
    public Set<DoubleParameterContainer> getParameters() {
        return new LinkedHashSet<>(parameterMap().values());
    }

    @Override
    public DoubleParameterContainer getParameter(String name) throws NoSuchParameterException {
        DoubleParameterContainer c = parameterMap().get(name);
        if (c == null) {
            c = this.fields.get(name);
        }
        if (c == null) {
            throw new NoSuchParameterException(name);
        }
        return c;
    }

    @Override
    public void setParameter(String name, Object value) throws NoSuchParameterException, ParameterAccessException {
        DoubleParameterContainer c = getParameter(name);
        c.setValue(value);
        if (c.getType().isArray() && name.indexOf('[') < 0) {
            setupParameters(getClass());
        }
    }

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        // nothing by default
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return new DoubleMatrix(Math.max(getOutputSize(), 0), 1);
    }

    @Override
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        return new DoubleMatrix(Math.max(getStateSize(), 0), 1);
    }

    @Override
    public void acceptStep(double t, DoubleMatrix u) throws SolverStopException {
        // nothing by default
    }

    @Override
    public void save(double t, DoubleMatrix u) throws SolverStopException {
        // nothing by default
    }

    @Override
    public void endSimulation(double t1) throws SolverStopException {
        // nothing by default
    }
}
