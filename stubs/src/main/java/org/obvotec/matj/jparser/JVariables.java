/* Replacement for the maker's MaTX translator library org.obvotec.matj: the translator's external variables. */
package org.obvotec.matj.jparser;

import org.obvotec.matj.parser.Variables;
import org.obvotec.matj.parser.statement.symbol.Constant;
import org.obvotec.matj.parser.statement.symbol.Variable;

/** External variables of translated code; each becomes a field typed after its value. */
public class JVariables extends Variables {

    /**
     * @param name variable name
     * @param constant its current value
     */
    public void add(String name, Constant constant) {
        put(new Variable(name, null, constant, false));
    }
}
