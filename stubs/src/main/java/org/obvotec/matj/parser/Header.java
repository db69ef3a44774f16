/* Replacement for the maker's MaTX translator library org.obvotec.matj: the import list of a generated class. */
package org.obvotec.matj.parser;

import java.util.LinkedHashSet;
import java.util.Set;

/** The imports of a generated Java class. */
public class Header {
    private final Set<String> imports = new LinkedHashSet<String>();

    /** Creates the default imports (nfc types used by generated code). */
    public Header() {
        for (String s : new String[] { "matrix.Matrix", "scalar.Polynomial", "scalar.RationalPolynomial", "scalar.DoubleComplexNumber", "matx.MatxList", "matx.MatxArray" }) {
            add("org.obvotec.nfc." + s);
        }
    }

    /** @param fullyQualifiedName class to import */
    public void add(String fullyQualifiedName) {
        this.imports.add(fullyQualifiedName);
    }

    /** @return the imported class names */
    public Set<String> getImports() {
        return this.imports;
    }
}
