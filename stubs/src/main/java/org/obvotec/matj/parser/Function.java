/* Replacement for the maker's MaTX translator library org.obvotec.matj: a parsed MaTX function. */
package org.obvotec.matj.parser;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.matj.parser.statement.symbol.Type;
import org.obvotec.matj.parser.statement.symbol.Variable;

/** A MaTX function definition ({@code Func}). */
public class Function {
    private final String matxName;
    private String name;
    private final Variable returnType;
    private final List<Variable> arguments;
    private final Node body;

    /**
     * @param name MaTX name
     * @param returnType return type ({@link Type#VOID} for none)
     * @param arguments arguments with their declared types
     * @param body body block
     */
    public Function(String name, Type returnType, List<Variable> arguments, Node body) {
        this.matxName = name;
        this.name = name;
        this.returnType = new Variable(name, returnType, null, false);
        this.arguments = arguments;
        this.body = body;
    }

    /** @return the (possibly renamed) Java name */
    public String getName() {
        return this.name;
    }

    /** @param name new name of the generated Java method */
    public void setName(String name) {
        this.name = name;
    }

    /** @return the name in the MaTX source */
    public String getMatxName() {
        return this.matxName;
    }

    /** @return a holder whose {@code getType()} is the return type */
    public Variable getReturnType() {
        return this.returnType;
    }

    /** @return the arguments */
    public List<Variable> getArguments() {
        return this.arguments;
    }

    /** @return the body */
    public Node getBody() {
        return this.body;
    }

    /** @return the signature (MaTX name and argument type names) */
    public Signature getSignature() {
        List<String> types = new ArrayList<String>();
        for (Variable v : this.arguments) {
            types.add(v.getDeclaredType().toString());
        }
        return new Signature(this.matxName, types);
    }
}
