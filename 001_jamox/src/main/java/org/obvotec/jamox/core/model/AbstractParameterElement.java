/*
 * Holds an element's parameters under two names, an XML name and a Java variable name, plus a
 * reverse map from parameter to XML name. It runs the setup sequence in its constructor:
 * annotation injection over the class hierarchy, the initialize hook, the layout hook, then the
 * defaults and an evaluation of every parameter. Each registered parameter gets this element as
 * its observer, so an expression change comes back through parameterExpressionChanged and is fired
 * as a PropertyChangeEvent named after the XML name.
 */
package org.obvotec.jamox.core.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.obvotec.jamox.core.model.block.parameter.Parameterizable;
import org.obvotec.jamox.core.model.parameter.IParameterKey;
import org.obvotec.jamox.core.model.parameter.ParameterForCompatibility;
import org.obvotec.jamox.core.model.valid.IParameterPattern;
import org.obvotec.jamox.core.script.ScriptEngine;
import org.obvotec.jamox.core.script.ScriptException;
import org.obvotec.jamox.model.ParameterElement;
import org.obvotec.jamox.model.annotation.ParameterInjectionTarget;
import org.obvotec.jamox.model.annotation.ParameterInjector;
import org.obvotec.jamox.model.parameter.DefaultParameter;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.ParameterObserver;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;

/**
 * 対話的にパラメータを設定できる要素です。
 * 
 * <p>
 * このクラスでは{@link ParameterInjector}を用いてパラメータの設定をおこないます。
 * </p>
 * 
 * 
 */
public abstract class AbstractParameterElement extends AbstractElement implements ParameterElement, ParameterObserver, ParameterInjectionTarget, Parameterizable {

    /**
     * This map is keyed by the parameter's Java name, falling back to its XML name, and a later
     * registration with the same Java name replaces the earlier entry.
     */
    private Map<String, Parameter<?>> variableNameToParameter = new HashMap<String, Parameter<?>>();

    /** ParameterElementが保持しているパラメタを保持するマップ． */
    private Map<String, Parameter<?>> xmlNameToParameter = new LinkedHashMap<String, Parameter<?>>();
    /**
     * This reverse map lets the observer callback and unregisterParameter find the XML name from
     * the parameter object itself.
     */
    private Map<Parameter<?>, String> parameterToXmlName = new HashMap<Parameter<?>, String>();

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * ブロックを作成します．
     * <p>
     * インジェクションを行い，さらに各自のパラメータ設定を初期化します．
     * </p>
     */
    public AbstractParameterElement() {
        // These steps run in this order, with the defaults last, so the hooks can add or lay out
        // parameters before they are evaluated. Because they run inside this constructor, a
        // subclass override runs before that subclass's own field initializers.
        this.injectParameters();
        this.initialize();
        this.setParameterLayout();
        this.applyDefault();
    }

    /**
     * アノテーションに基づいて，このクラスから上位のクラスまでのパラメータを注入します．
     */
    protected final void injectParameters() {
        // Expressions in the annotations are evaluated by MMEngineParser, and its javax.script
        // errors are rethrown as the project's ScriptException with the cause kept.
        final ParameterInjector injector = new ParameterInjector(new ScriptEngine() {
            @Override
            public Object evaluate(final String script) throws org.obvotec.jamox.core.script.ScriptException {
                try {
                    return MMEngineParser.parse(script);
                } catch(final javax.script.ScriptException e) {
                    throw new org.obvotec.jamox.core.script.ScriptException(e.getMessage(), e);
                }
            }
        });

        // The walk starts at the concrete class and climbs while the class is still this type or a
        // subclass of it, so annotated fields of every level, including AbstractParameterElement
        // itself, are injected.
        Class<?> targetClass = getClass();
        do {
            injector.inject(this, targetClass);
            targetClass = targetClass.getSuperclass();
        } while(AbstractParameterElement.class.isAssignableFrom(targetClass));
    }

    /**
     * インジェクションの後, setDefaultParameter を呼び出す前に呼び出されます．
     * <p>
     * フィールドの初期化をここで行ってください．
     * </p>
     */
    protected void initialize() {
    }

    /**
     * パラメータの既定値を設定します．
     */
    abstract protected void setDefaultParameter();

    /**
     * インジェクションの後, deafaultParameterを設定する前に呼び出されます．
     * <p>
     * xmlName, InitValue, BlockName の設定はここで行ってください． つまり set***(); の呼出をまとめてここで行ってください．
     * </p>
     */
    protected void setParameterLayout() {
    }

    /**
     * ブロックの初期設定をします．
     */
    protected final void applyDefault() {
        // Defaults are set before the update, so every parameter is evaluated from its default
        // expression.
        this.setDefaultParameter();
        try {
            this.updateParameterValues();
        } catch(final InvalidParameterFormatException e) {
            // A default that fails to evaluate is turned into an unchecked exception, which aborts
            // the construction of the element.
            throw new RuntimeException("Invalid default parameters.", e);
        }
    }

    /**
     * すべてのパラメタを更新します。
     * 
     * @throws InvalidParameterFormatException パラメタの更新時式の評価に失敗したとき
     */
    protected void updateParameterValues() throws InvalidParameterFormatException {
        // The order follows the LinkedHashMap, so parameters are updated in the order they were
        // registered.
        for(final Parameter<?> parameter : getParameters()) {
            parameter.update();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Parameter<?> getParameter(final String key) {
        return this.xmlNameToParameter.get(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Parameter<?> getParameterFromJavaName(final String key) {
        return this.variableNameToParameter.get(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getParameterQualifiedName(final String name) {
        // For example, an element named "G1" and the name "gain" give "G1.gain".
        return this.getName() + "." + name;
    }

    /**
     * パラメータを名前付きで注入します。
     * 
     * @param name 注入するパラメータの名前（大文字小文字の区別あり）
     * @param parameter パラメータ
     */
    @Override
    public final void injectParameter(final String name, final Parameter<?> parameter) {
        this.registerParameter(name, parameter);
    }

    /**
     * パラメタを名前付きで登録します。
     * 
     * @param name パラメタ名（大文字小文字の区別あり）
     * @param parameter パラメタ
     */
    @Override
    public final void registerParameter(final String name, final Parameter<?> parameter) {
        // A duplicate XML name is rejected before any map is changed, so a failed registration
        // leaves all three maps intact.
        if(this.xmlNameToParameter.containsKey(name)) {
            throw new IllegalArgumentException(MessageFormat.format("the parameter \"{0}\" already exists.", name));
        }
        this.xmlNameToParameter.put(name, parameter);
        this.parameterToXmlName.put(parameter, name);

        // Without a Java name, the XML name doubles as the variable name.
        final String javaName = parameter.getJavaName() == null ? name : parameter.getJavaName();
        this.variableNameToParameter.put(javaName, parameter);

        // This element becomes the observer, so later expression changes reach
        // parameterExpressionChanged.
        parameter.setObserver(this);
    }

    @Override
    public final void registerParameter(IParameterKey key, IParameterPattern<?> pattern, EditorType style) {
        // Key-based registrations are wrapped in a ParameterForCompatibility and then go through
        // the same name registration, including the duplicate check.
        final DefaultParameter<?> parameter = new ParameterForCompatibility(key, pattern, style);
        injectParameter(key.getKeyName(), parameter);
    }

    @Override
    public final void registerParameter(IParameterKey key, EditorType style) {
        // The pattern is taken from the key itself.
        registerParameter(key, key.getPattern(), style);

    }

    /**
     * 指定されたパラメタを登録から除外します。
     * 
     * @param parameter 除外するパラメタ
     * @return パラメタを登録していたとき、またそのときに限り<code>true</code>
     * 
     * @exception NullPointerException 引数が<code>null</code>のとき
     */
    @Override
    public final boolean unregisterParameter(final Parameter<?> parameter) {
        if(parameter == null) {
            throw new NullPointerException();
        }

        // The membership test is done through the reverse map, so a parameter that was never
        // registered returns false without touching the other maps.
        final String xmlName = this.parameterToXmlName.get(parameter);
        final String javaName = parameter.getJavaName();
        if(xmlName == null) {
            return false;
        }
        this.parameterToXmlName.remove(parameter);
        final boolean nullRemoved1 = this.xmlNameToParameter.remove(xmlName) != null;
        assert nullRemoved1;
        assert javaName != null;
        final boolean nullRemoved2 = this.variableNameToParameter.remove(javaName) != null;
        assert nullRemoved2;
        return true;
    }

    protected void setSeparator(IParameterKey key, IParameterSeparator separator) {
        ParameterElements.setSeparator(this, key, separator);
    }

    @Override
    public final Set<String> getParameterNames() {
        // This returns the map's live key view in registration order, not a copy.
        return this.xmlNameToParameter.keySet();
    }

    @Override
    public final Set<String> getVariableNames() {
        // This is also a live view, keyed by Java name.
        return this.variableNameToParameter.keySet();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Parameter<?>> getParameters() {
        // This is a live view in registration order; the defaults are evaluated in this same
        // order.
        return this.xmlNameToParameter.values();
    }

    /**
     * Package-private access to the entries in registration order.
     */
    Set<Map.Entry<String, Parameter<?>>> getParameterEntrySet() {
        return this.xmlNameToParameter.entrySet();
    }

    @Override
    public boolean containsKey(final String name) {
        return this.xmlNameToParameter.containsKey(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void removePropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addPropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    @Override
    public final void parameterExpressionChanged(Parameter<?> changed, Object oldValue, Object newValue) {
        final String changedParameterName = this.parameterToXmlName.get(changed);
        assert changedParameterName != null;
        // The event is named after the XML name, and PropertyChangeSupport sends nothing when the
        // old and new values are equal and not null.
        this.propertyChangeSupport.firePropertyChange(changedParameterName, oldValue, newValue);
    }

}
