/*
 * Wraps a bound XML model object as a tree node whose children are built once, in the constructor,
 * by the subclass's createChildren and kept in a container keyed by class. A visitor reaches a
 * node through accept, and each subclass's acceptChildren picks which child groups go to the
 * visitor and in what order, often through visitFigure and visitParams.
 */
package org.obvotec.jamox.core.model.io.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class XmlElement<T> {
    private ChildrenContainer childrenContainer;
    private T jaxbElement;

    /**
     * Rejects a null model object. createChildren runs here, inside the superclass constructor and
     * before subclass field initialisers, so implementations must read the passed argument rather
     * than their own fields.
     */
    protected XmlElement(T jaxbElement) {
        if (jaxbElement == null)
            throw new NullPointerException();

        this.jaxbElement = jaxbElement;
        this.childrenContainer = new ChildrenContainer();
        this.createChildren(this.childrenContainer, jaxbElement);
    }
    
    protected final T getJaxbElement() {
        return this.jaxbElement;
    }

    public abstract Object acceptChildren(BdmlVisitor visitor, Object data);

    public abstract Object accept(BdmlVisitor visitor, Object data);

    public final XmlElement<?>[] getChildren() {
        return this.childrenContainer.getAllChildren();
    }

    /**
     * Read-only view of the live list for exactly class c; subclasses of c sit under their own
     * key. An absent class yields an empty list.
     */
    public final <E extends XmlElement<?>> List<E> getChildren(Class<E> c) {
        List<E> childrenList = this.childrenContainer.getChildrenList(c);
        return Collections.unmodifiableList(childrenList);
    }

    protected abstract void createChildren(ChildrenContainer container, T jaxbElement);
    
    protected ChildrenContainer getChildrenContainer() {
        return this.childrenContainer;
    }

    protected final void visitFigure(BdmlVisitor visitor, Object data) {
        visitor.visit(getFigureElement(), data);
    }

    /**
     * Assumes exactly one figure child; with assertions off, extra figures are ignored and having
     * none throws.
     */
    protected XmlFigureElement getFigureElement() {
        final List<XmlFigureElement> figures = this.getChildren(XmlFigureElement.class);
        assert figures.size() == 1;
        return figures.get(0);
    }

    protected final void visitParams(BdmlVisitor visitor, Object data) {

        for (XmlParamElement param : this.getChildren(XmlParamElement.class)) {
            visitor.visit(param, data);
        }
    }

    protected final void visitSystems(BdmlVisitor visitor, Object data) {

        for (XmlSystemElement system : this.getChildren(XmlSystemElement.class)) {
            visitor.visit(system, data);
        }
    }

    protected static final class ChildrenContainer {
        Map<Class<? extends XmlElement<?>>, List<XmlElement<?>>> childrenMap = new HashMap<Class<? extends XmlElement<?>>, List<XmlElement<?>>>();

        ChildrenContainer() {}

        public void addChild(XmlElement<?> element) {
            // Keys each child by getClass(), its exact runtime type, not a declared supertype.
            final List<XmlElement<?>> childList = this.getChildrenList((Class) element.getClass());
            childList.add(element);
        }

        public <E extends XmlElement<?>> XmlElement<?>[] getChildren(Class<? extends XmlElement<?>> c) {
            if (c == null)
                throw new NullPointerException();

            List<E> children = getChildrenList((Class) c);

            return children.toArray(new XmlElement[children.size()]);
        }

        /**
         * Order across classes follows HashMap iteration, which is unspecified; within one class,
         * children keep insertion order.
         */
        public XmlElement<?>[] getAllChildren() {

            List<XmlElement<?>> allElementList = new ArrayList<XmlElement<?>>();

            for (List<XmlElement<?>> elementList : this.childrenMap.values()) {

                for (XmlElement<?> element : elementList) {
                    allElementList.add(element);
                }

            }

            return allElementList.toArray(new XmlElement[allElementList.size()]);
        }

        /**
         * A miss stores a new empty list, so even lookups add map entries; these stay empty and
         * add nothing to getAllChildren.
         */
        public <E extends XmlElement<?>> List<E> getChildrenList(Class<E> c) {
            List<XmlElement<?>> list = childrenMap.get(c);
            if (list == null) {
                list = new ArrayList<XmlElement<?>>();
                childrenMap.put(c, list);
            }

            return (List<E>) list;
        }

    }

}
