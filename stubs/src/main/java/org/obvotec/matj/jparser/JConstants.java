/* Replacement for the maker's MaTX translator library org.obvotec.matj: the translator's constants. */
package org.obvotec.matj.jparser;

import org.obvotec.matj.parser.Constants;

/** The built-in constants as seen by translated code (the same values as the interpreter's). */
public class JConstants extends Constants {
}
