/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.Method;
import java.util.Set;

import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/** {@link UserDefinedSystem} implemented by delegation to the system's {@link UserDefinedFunctions}. */
public interface UserDefinedSupport extends UserDefinedSystem {

    /** @return the user's functions of this system */
    UserDefinedFunctions functions();

    @Override
    default void setSystemClass(Class<?> systemClass) {
        functions().setSystemClass(systemClass);
    }

    @Override
    default Class<?> getSystemClass() {
        return functions().getSystemClass();
    }

    @Override
    default void setInitializeFunction(Method function) {
        functions().setInitializeFunction(function);
    }

    @Override
    default void setUpdateFunction(Method function) {
        functions().setUpdateFunction(function);
    }

    @Override
    default void update() {
        functions().update();
    }

    @Override
    default Set<String> getParameterNames() throws NoSuchParameterException {
        return functions().getParameterNames();
    }

    @Override
    default Object getParameterValue(String name) throws NoSuchParameterException {
        return functions().getParameterValue(name);
    }

    @Override
    default void setParameterValue(String name, Object value) throws NoSuchParameterException {
        functions().setParameterValue(name, value);
    }
}
