/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field of a system as a user-visible parameter. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parameter {
    /** @return name of the parameter (the field name when empty) */
    String name() default "";

    /** @return description, or a message key when internationalization is true */
    String description() default "";

    /** @return whether the system's updateWith(name) is called after a change */
    boolean update() default false;

    /** @return whether description is a message key resolved by the system's getString */
    boolean internationalization() default false;

    /** @return units of the value */
    SIunit[] unit() default {};
}
