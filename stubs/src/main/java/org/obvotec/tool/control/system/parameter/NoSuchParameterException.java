/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.parameter;

/** No parameter of the given name exists. */
public class NoSuchParameterException extends ParameterException {
    private static final long serialVersionUID = 1L;

    public NoSuchParameterException(String name) {
        super(name);
    }
}
