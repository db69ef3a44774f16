/* Replacement for the maker's MaTX translator library org.obvotec.matj: a hand-written MaTX lexer and parser. */
package org.obvotec.matj.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.matj.parser.statement.symbol.Type;
import org.obvotec.matj.parser.statement.symbol.Variable;

/** Recursive-descent parser of the MaTX subset: top-level statements and {@code Func} definitions. */
public class Parser {
    private static final String OPS2 = "== != <= >= && || ++ -- .* ./ .^";
    private static final String OPS1 = "+-*/^'()[]{},;:=<>!.";

    /** A token: kind 'n' number, 's' string, 'i' identifier, 'o' operator, 'e' end. */
    private static final class Tok {
        final char kind;
        final String text;
        final Object val;
        final boolean space;
        final int line;
        final int col;

        Tok(char kind, String text, Object val, boolean space, int line, int col) {
            this.kind = kind;
            this.text = text;
            this.val = val;
            this.space = space;
            this.line = line;
            this.col = col;
        }
    }

    private final String file;
    private final List<Tok> toks = new ArrayList<Tok>();
    private int p;
    private boolean mat;
    private final List<Node> statements = new ArrayList<Node>();
    private final Functions functions = new Functions();
    private final String source;

    /**
     * Parses a MaTX source.
     * @param file file name used in messages
     * @param in source
     * @throws ParserError on a syntax error
     * @throws IOException on a read error
     */
    public Parser(String file, Reader in) throws ParserError, IOException {
        this(file, read(in));
    }

    /**
     * Parses a MaTX source.
     * @param file file name used in messages
     * @param src source text
     * @throws ParserError on a syntax error
     */
    public Parser(String file, String src) throws ParserError {
        this.file = file;
        this.source = src;
        lex(src);
        while (peek().kind != 'e') {
            if (isWord("Func")) {
                this.functions.add(function());
                this.statements.add(node("decl", null));
            } else {
                this.statements.add(statement());
            }
        }
    }

    /** @return the source text */
    public String getSource() {
        return this.source;
    }

    /** @return the top-level statements in order (a function definition counts as a declaration) */
    public List<Node> getStatements() {
        return this.statements;
    }

    /** @return the functions */
    public Functions getFunctions() {
        return this.functions;
    }

    /**
     * @param in a reader
     * @return all its text
     * @throws IOException on a read error
     */
    public static String read(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    private void lex(String s) throws ParserError {
        int i = 0;
        int n = s.length();
        int line = 1;
        int lineStart = 0;
        boolean space = true;
        while (i < n) {
            char c = s.charAt(i);
            char d = i + 1 < n ? s.charAt(i + 1) : 0;
            if (c == '\n' || Character.isWhitespace(c) || c == '/' && (d == '/' || d == '*')) {
                int end = c == '/' ? (d == '/' ? s.indexOf('\n', i) : s.indexOf("*/", i + 2) + 2) : i + 1;
                if (c == '/' && d == '*' && end == 1) {
                    throw new ParserError(this.file + ":" + line + ": unterminated comment");
                }
                end = end <= 0 ? n : end;
                for (; i < end; i++) {
                    if (s.charAt(i) == '\n') {
                        line++;
                        lineStart = i + 1;
                    }
                }
                space = true;
                continue;
            }
            int st = i;
            int col = i - lineStart + 1;
            Tok t;
            if (Character.isDigit(c) || c == '.' && Character.isDigit(d)) {
                boolean real = false;
                while (i < n && Character.isDigit(s.charAt(i))) i++;
                if (i < n && s.charAt(i) == '.' && (i + 1 >= n || "*/^".indexOf(s.charAt(i + 1)) < 0)) {
                    real = true;
                    for (i++; i < n && Character.isDigit(s.charAt(i)); i++);
                }
                if (i + 1 < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
                    int j = i + 1 + ("+-".indexOf(s.charAt(i + 1)) >= 0 ? 1 : 0);
                    if (j < n && Character.isDigit(s.charAt(j))) {
                        real = true;
                        for (i = j; i < n && Character.isDigit(s.charAt(i)); i++);
                    }
                }
                String txt = s.substring(st, i);
                double v = Double.parseDouble(txt);
                t = new Tok('n', txt, real || v > Integer.MAX_VALUE ? (Object) v : (Object) (int) v, space, line, col);
            } else if (Character.isLetter(c) || c == '_') {
                while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) i++;
                String txt = s.substring(st, i);
                t = txt.equals("Infinity") ? new Tok('n', txt, Double.POSITIVE_INFINITY, space, line, col) : new Tok('i', txt, null, space, line, col);
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; i < n && s.charAt(i) != '"'; i++) {
                    char e = s.charAt(i);
                    if (e == '\\' && i + 1 < n) {
                        e = s.charAt(++i);
                        e = e == 'n' ? '\n' : e == 't' ? '\t' : e;
                    }
                    sb.append(e);
                }
                if (i++ >= n) {
                    throw new ParserError(this.file + ":" + line + ":" + col + ": unterminated string");
                }
                t = new Tok('s', sb.toString(), sb.toString(), space, line, col);
            } else if (c == '\\' && d == ',') {
                i += 2;
                t = new Tok('o', ",", null, space, line, col);
            } else if (i + 1 < n && OPS2.contains(s.substring(i, i + 2)) && s.charAt(i + 1) != ' ') {
                i += 2;
                t = new Tok('o', s.substring(st, i), null, space, line, col);
            } else if (OPS1.indexOf(c) >= 0) {
                i++;
                t = new Tok('o', String.valueOf(c), null, space, line, col);
            } else {
                throw new ParserError(this.file + ":" + line + ":" + col + ": unexpected character '" + c + "'");
            }
            this.toks.add(t);
            space = false;
        }
        this.toks.add(new Tok('e', "<EOF>", null, true, line, n - lineStart + 1));
    }

    private Tok peek() {
        return peek(0);
    }

    private Tok peek(int k) {
        return this.toks.get(Math.min(this.p + k, this.toks.size() - 1));
    }

    private boolean is(String op) {
        return isOp(0, op);
    }

    private boolean isOp(int k, String op) {
        Tok t = peek(k);
        return t.kind == 'o' && t.text.equals(op);
    }

    private boolean isWord(String w) {
        return peek().kind == 'i' && peek().text.equals(w);
    }

    private boolean accept(String op) {
        if (is(op)) {
            this.p++;
            return true;
        }
        return false;
    }

    private void expect(String op) throws ParserError {
        if (!accept(op)) {
            throw error("'" + op + "' expected");
        }
    }

    private String ident() throws ParserError {
        if (peek().kind != 'i') {
            throw error("identifier expected");
        }
        return this.toks.get(this.p++).text;
    }

    private ParserError error(String msg) {
        Tok t = peek();
        return new ParserError(this.file + ":" + t.line + ":" + t.col + ": " + msg + " near '" + t.text + "'");
    }

    private Node node(String op, Object val, Node... kids) {
        return new Node(op, val, peek().line, kids);
    }

    private Type type(String word) throws ParserError {
        Type t = Type.forName(word);
        if (t == null) {
            throw error("unknown type " + word);
        }
        return t;
    }

    private Function function() throws ParserError {
        this.p++;
        String rt = ident();
        Type ret = rt.equals("void") ? Type.VOID : type(rt);
        String name = ident();
        expect("(");
        List<String> names = new ArrayList<String>();
        Map<String, Type> types = new HashMap<String, Type>();
        if (!is(")")) {
            do {
                String a = ident();
                if (Type.forName(a) != null && peek().kind == 'i') {
                    types.put(peek().text, Type.forName(a));
                    a = ident();
                }
                names.add(a);
            } while (accept(","));
        }
        expect(")");
        List<Node> body = new ArrayList<Node>();
        while (!is("{")) {
            Node d = statement();
            if (!d.op.equals("decl")) {
                throw error("declaration expected");
            }
            for (Node v : d.kids) {
                types.put((String) v.val, (Type) d.val);
            }
            if (!names.contains(d.kids[0].val)) {
                body.add(d);
            }
        }
        body.add(block());
        List<Variable> args = new ArrayList<Variable>();
        for (String a : names) {
            args.add(new Variable(a, types.containsKey(a) ? types.get(a) : Type.MATRIX, null, false));
        }
        return new Function(name, ret, args, node("block", null, body.toArray(new Node[0])));
    }

    private Node block() throws ParserError {
        expect("{");
        List<Node> list = new ArrayList<Node>();
        while (!accept("}")) {
            if (peek().kind == 'e') {
                throw error("'}' expected");
            }
            list.add(statement());
        }
        return node("block", null, list.toArray(new Node[0]));
    }

    private Node statement() throws ParserError {
        Tok t = peek();
        if (accept(";")) {
            return node("nop", null);
        }
        if (is("{")) {
            int q = 1;
            List<String> names = new ArrayList<String>();
            while (peek(q).kind == 'i') {
                names.add(peek(q++).text);
                if (!isOp(q, ",")) break;
                q++;
            }
            if (!names.isEmpty() && isOp(q, "}") && isOp(q + 1, "=")) {
                this.p += q + 2;
                Node n = node("{}=", names.toArray(new String[0]), expr());
                expect(";");
                return n;
            }
            return block();
        }
        if (t.kind == 'i') {
            Type ty = Type.forName(t.text);
            if (ty != null && peek(1).kind == 'i') {
                this.p++;
                List<Node> vars = new ArrayList<Node>();
                do {
                    String n = ident();
                    vars.add(node("var", n, accept("=") ? expr() : null));
                } while (accept(","));
                expect(";");
                return node("decl", ty, vars.toArray(new Node[0]));
            }
            Node a = null;
            Node b = null;
            Node c = null;
            switch (t.text) {
            case "if":
            case "while":
                this.p++;
                expect("(");
                a = expr();
                expect(")");
                b = statement();
                if (t.text.equals("if") && isWord("else")) {
                    this.p++;
                    c = statement();
                }
                return node(t.text, null, a, b, c);
            case "for":
                this.p++;
                expect("(");
                a = is(";") ? null : simple();
                expect(";");
                b = is(";") ? null : expr();
                expect(";");
                c = is(")") ? null : simple();
                expect(")");
                return node("for", null, a, b, c, statement());
            case "return":
                this.p++;
                a = is(";") ? null : expr();
                expect(";");
                return node("return", null, a);
            case "print":
                this.p++;
                List<Node> list = new ArrayList<Node>();
                do {
                    list.add(expr());
                } while (accept(","));
                expect(";");
                return node("print", null, list.toArray(new Node[0]));
            default:
            }
        }
        Node s = simple();
        expect(";");
        return s;
    }

    private Node simple() throws ParserError {
        Node l = expr();
        boolean lvalue = l.op.equals("id") || l.op.equals("call");
        if (lvalue && accept("=")) {
            return node("=", null, l, expr());
        }
        if (lvalue && (is("++") || is("--"))) {
            String o = this.toks.get(this.p++).text.substring(1);
            return node("=", null, l, node("bin", o, l, node("num", 1)));
        }
        return node("expr", null, l);
    }

    private Node expr() throws ParserError {
        return binary(0);
    }

    private static final String[][] LEVELS = { { "||" }, { "&&" }, { "==", "!=" }, { "<", "<=", ">", ">=" }, { "+", "-" }, { "*", "/", ".*", "./" } };

    private Node binary(int level) throws ParserError {
        if (level == LEVELS.length) {
            return unary();
        }
        Node l = binary(level + 1);
        for (;;) {
            String op = null;
            for (String o : LEVELS[level]) {
                if (is(o)) {
                    op = o;
                }
            }
            // inside [ ], "a -b" separates two elements
            if (op == null || level == 4 && this.mat && peek().space && !peek(1).space) {
                return l;
            }
            this.p++;
            l = node("bin", op, l, binary(level + 1));
        }
    }

    private Node unary() throws ParserError {
        if (accept("-")) {
            return node("neg", null, unary());
        }
        if (accept("+")) {
            return unary();
        }
        if (accept("!")) {
            return node("not", null, unary());
        }
        Node b = postfix();
        if (is("^") || is(".^")) {
            String op = this.toks.get(this.p++).text;
            return node("bin", op, b, unary());
        }
        return b;
    }

    private Node postfix() throws ParserError {
        Node e = primary();
        for (;;) {
            if (accept("'")) {
                e = node("tr", null, e);
            } else if (is("(") && e.op.equals("id") && !(this.mat && peek().space)) {
                this.p++;
                boolean m = this.mat;
                this.mat = false;
                List<Node> args = new ArrayList<Node>();
                if (!is(")")) {
                    do {
                        if (is(":") && (isOp(1, ",") || isOp(1, ")"))) {
                            this.p++;
                            args.add(node("all", null));
                            continue;
                        }
                        Node a = expr();
                        args.add(accept(":") ? node("range", null, a, expr()) : a);
                    } while (accept(","));
                }
                expect(")");
                this.mat = m;
                e = node("call", e.val, args.toArray(new Node[0]));
            } else if (is(".") && e.op.equals("id") && peek(1).kind == 'i') {
                this.p++;
                e = node("field", new String[] { (String) e.val, ident() });
            } else {
                return e;
            }
        }
    }

    private Node primary() throws ParserError {
        Tok t = peek();
        if (t.kind != 'o' && t.kind != 'e') {
            this.p++;
            return node(t.kind == 'n' ? "num" : t.kind == 's' ? "str" : "id", t.kind == 'i' ? t.text : t.val);
        }
        boolean m = this.mat;
        Node r;
        if (accept("(")) {
            this.mat = false;
            r = expr();
            if (accept(",")) {
                r = node("cplx", null, r, expr());
            }
            expect(")");
        } else if (accept("{")) {
            this.mat = false;
            List<Node> items = new ArrayList<Node>();
            if (!is("}")) {
                do {
                    items.add(expr());
                } while (accept(","));
            }
            expect("}");
            r = node("list", null, items.toArray(new Node[0]));
        } else if (accept("[")) {
            this.mat = true;
            List<Node> rows = new ArrayList<Node>();
            List<Node> items = new ArrayList<Node>();
            boolean comma = false;
            while (!accept("]")) {
                if (accept(";")) {
                    rows.add(row(items, comma));
                    items = new ArrayList<Node>();
                    comma = false;
                } else if (accept(",")) {
                    comma = true;
                } else if (peek().kind == 'e') {
                    throw error("']' expected");
                } else {
                    items.add(expr());
                }
            }
            if (!items.isEmpty() || rows.isEmpty()) {
                rows.add(row(items, comma));
            }
            r = node("mat", null, rows.toArray(new Node[0]));
        } else {
            throw error("syntax error");
        }
        this.mat = m;
        return r;
    }

    /** A row of a matrix literal; it stacks its items vertically if they are all bracket groups without commas. */
    private Node row(List<Node> items, boolean comma) {
        boolean stack = !comma && !items.isEmpty();
        for (Node n : items) {
            stack &= n.op.equals("mat");
        }
        return node("row", stack, items.toArray(new Node[0]));
    }
}
