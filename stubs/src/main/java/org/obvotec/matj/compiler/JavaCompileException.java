/* Replacement for the maker's MaTX translator library org.obvotec.matj: a Java compile failure. */
package org.obvotec.matj.compiler;

/** The generated Java did not compile; the message holds the compiler's diagnostics. */
public class JavaCompileException extends Exception {
    private static final long serialVersionUID = 1L;

    /** @param message diagnostics */
    public JavaCompileException(String message) {
        super(message);
    }
}
