/* Replacement for the maker's MaTX translator library org.obvotec.matj: the translator's symbol factory. */
package org.obvotec.matj.modelfactory;

import org.obvotec.matj.parser.Constants;
import org.obvotec.matj.parser.Variables;

/** Supplies the constants and the external variables that translated code may use undeclared. */
public class MaTJModelFactory {

    /** @return the built-in constants */
    public Constants createConstants() {
        return new Constants();
    }

    /** @return the external variables (none by default) */
    public Variables createVariables() {
        return new Variables();
    }
}
