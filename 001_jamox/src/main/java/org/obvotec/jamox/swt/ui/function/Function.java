/*
 * Wraps a parser Function and exposes its name, argument type list and return type as strings for
 * display in the function table.
 */
package org.obvotec.jamox.swt.ui.function;

import java.text.MessageFormat;
import java.util.List;

class Function {

    private org.obvotec.matj.parser.Function matjFunction;

    Function(org.obvotec.matj.parser.Function matjFunction) {
        this.matjFunction = matjFunction;
    }

    String getName() {
        return this.matjFunction.getName();
    }

    List<String> getArgumentTypes() {
        return this.matjFunction.getSignature().getArgumentTypes();
    }

    /**
     * The return type string is reached through the return type's type object and its toString.
     */
    String getReturnType() {
        return this.matjFunction.getReturnType().getType().toString();
    }

    @Override
    public String toString() {
        return MessageFormat.format("Function [name={0}, argumentTypes={1}, returnType={2}]", getName(), getArgumentTypes(), getReturnType()); //$NON-NLS-1$
    }
}
