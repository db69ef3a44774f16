/* Replacement for the maker's MaTX translator library org.obvotec.matj: a syntax tree node. */
package org.obvotec.matj.parser;

/** A node of the MaTX syntax tree: an operation name, an optional value and child nodes. */
public final class Node {
    /** operation, e.g. "num", "id", "call", "bin", "=", "if" */
    public final String op;
    /** literal value, name, operator or type */
    public final Object val;
    /** children (entries may be null) */
    public final Node[] kids;
    /** source line */
    public final int line;

    Node(String op, Object val, int line, Node... kids) {
        this.op = op;
        this.val = val;
        this.line = line;
        this.kids = kids;
    }
}
