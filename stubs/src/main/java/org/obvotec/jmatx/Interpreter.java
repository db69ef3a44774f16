/* Replacement for the maker's MaTX interpreter library org.obvotec.jmatx: the tree-walking evaluator. */
package org.obvotec.jmatx;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;

import org.obvotec.matj.MaTJ;
import org.obvotec.matj.parser.Constants;
import org.obvotec.matj.parser.Function;
import org.obvotec.matj.parser.Functions;
import org.obvotec.matj.parser.Node;
import org.obvotec.matj.parser.Parser;
import org.obvotec.matj.parser.Variables;
import org.obvotec.matj.parser.statement.symbol.Constant;
import org.obvotec.matj.parser.statement.symbol.Type;
import org.obvotec.matj.parser.statement.symbol.Variable;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoublePolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * Evaluates parsed MaTX. Values are Integer, Double, String and the nfc types.
 * Integer / Integer truncates as in C (MaTX is C-derived); every other mix is computed in double.
 */
final class Interpreter {

    /** A MaTX run-time error. */
    static final class MatxError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int line;

        MatxError(int line, String message) {
            super(line > 0 ? "line " + line + ": " + message : message);
            this.line = line;
        }
    }

    private static final class Return extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Object value;

        Return(Object value) {
            super(null, null, false, false);
            this.value = value;
        }
    }

    final Variables globals = new Variables();
    final Functions functions = new Functions();
    PrintStream out = System.out;
    PrintStream err = System.err;
    private Variables locals;

    Interpreter() {
        for (Map.Entry<String, Object> c : new Constants().getValues().entrySet()) {
            this.globals.put(new Variable(c.getKey(), null, c.getValue(), true));
        }
    }

    static MatxError error(String message) {
        return new MatxError(0, message);
    }

    /**
     * Defines the functions and runs the statements; returns the value of the last non-empty statement, a matrix
     * named after the variable that statement assigns or names alone.
     */
    Object run(Parser program) {
        for (Function f : program.getFunctions().toList()) {
            this.functions.add(f);
        }
        Object result = null;
        String name = "";
        try {
            for (Node s : program.getStatements()) {
                Object v = exec(s);
                result = s.op.equals("nop") ? result : v;
                name = s.op.equals("nop") ? name : printedName(s);
            }
        } catch (Return r) {
            result = r.value;
            name = "";
        }
        if (result instanceof Matrix) {
            ((Matrix<?, ?>) result).setName(name);
        }
        return result;
    }

    /** @return the variable that a statement assigns or names alone, else "" */
    private static String printedName(Node s) {
        boolean named = s.op.equals("=") || s.op.equals("expr") && s.kids[0].op.equals("id");
        return named ? (String) s.kids[0].val : "";
    }

    /** Assigns a global, re-binding the name if the value does not fit its declared type. */
    void setGlobal(String name, Object value) {
        Variables saved = this.locals;
        this.locals = null;
        try {
            set(name, value instanceof Constant ? ((Constant) value).getValue() : value);
        } finally {
            this.locals = saved;
        }
    }

    Object call(String name, Object[] args) {
        Function f = this.functions.find(name, args.length);
        if (f == null) {
            throw error("undefined function " + name + "/" + args.length);
        }
        return invoke(f, args);
    }

    private Object invoke(Function f, Object[] args) {
        Variables frame = new Variables();
        for (int i = 0; i < args.length; i++) {
            Variable a = f.getArguments().get(i);
            Object v = coerce(a.getDeclaredType(), args[i]);
            frame.put(new Variable(a.getName(), a.getDeclaredType(), v == null ? args[i] : v, false));
        }
        Variables saved = this.locals;
        this.locals = frame;
        Object result = null;
        try {
            exec(f.getBody());
        } catch (Return r) {
            result = r.value;
        } finally {
            this.locals = saved;
        }
        Type rt = f.getReturnType().getType();
        if (rt == Type.VOID) {
            return null;
        }
        Object v = coerce(rt, result);
        if (v == null) {
            throw error(f.getMatxName() + " must return " + rt);
        }
        return v;
    }

    private Object exec(Node n) {
        try {
            return exec0(n);
        } catch (Return r) {
            throw r;
        } catch (MatxError e) {
            throw e.line > 0 ? e : new MatxError(n.line, e.getMessage());
        } catch (RuntimeException e) {
            throw new MatxError(n.line, e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    private Object exec0(Node n) {
        Node[] k = n.kids;
        switch (n.op) {
        case "decl":
            for (Node v : k) {
                Type t = (Type) n.val;
                Object init = v.kids[0] == null ? defaultValue(t) : coerce(t, eval(v.kids[0]));
                if (init == null) {
                    throw error("type mismatch in declaration of " + v.val);
                }
                Variable old = this.globals.get((String) v.val);
                if (this.locals == null && old != null && old.isFinal()) {
                    throw error("cannot redeclare constant " + v.val);
                }
                (this.locals != null ? this.locals : this.globals).put(new Variable((String) v.val, t, init, false));
            }
            return null;
        case "expr":
            return eval(k[0]);
        case "=":
            return assign(k[0], eval(k[1]));
        case "{}=":
            Object l = eval(k[0]);
            if (!(l instanceof MatxList) || ((MatxList) l).size() < ((String[]) n.val).length) {
                throw error("a list with " + ((String[]) n.val).length + " elements is required");
            }
            for (int i = 0; i < ((String[]) n.val).length; i++) {
                set(((String[]) n.val)[i], ((MatxList) l).getObject(i + 1));
            }
            return l;
        case "block":
            for (Node s : k) {
                exec(s);
            }
            return null;
        case "if":
            if (truth(eval(k[0]))) {
                exec(k[1]);
            } else if (k[2] != null) {
                exec(k[2]);
            }
            return null;
        case "while":
            while (truth(eval(k[0]))) {
                exec(k[1]);
            }
            return null;
        case "for":
            if (k[0] != null) {
                exec(k[0]);
            }
            while (k[1] == null || truth(eval(k[1]))) {
                exec(k[3]);
                if (k[2] != null) {
                    exec(k[2]);
                }
            }
            return null;
        case "return":
            throw new Return(k[0] == null ? null : eval(k[0]));
        case "print":
            for (Node e : k) {
                this.out.println(String.valueOf(eval(e)));
            }
            return null;
        default: // "nop", and the null parts of "for"
            return null;
        }
    }

    private Variable lookup(String name) {
        Variable v = this.locals == null ? null : this.locals.get(name);
        return v != null ? v : this.globals.get(name);
    }

    private Object set(String name, Object value) {
        Variable var = lookup(name);
        boolean local = this.locals != null && this.locals.get(name) != null;
        Object c = var == null ? null : coerce(var.getDeclaredType(), value);
        if (var != null && var.isFinal()) {
            throw error("cannot assign to constant " + name);
        } else if (var != null && c != null) {
            var.setValue(c);
            return c;
        } else if (local) {
            throw error("cannot assign " + Type.of(value) + " to " + var.getDeclaredType() + " " + name);
        }
        (var == null && this.locals != null ? this.locals : this.globals).put(new Variable(name, null, value, false));
        return value;
    }

    private Object assign(Node lhs, Object value) {
        if (lhs.op.equals("id")) {
            return set((String) lhs.val, value);
        }
        String name = (String) lhs.val;
        Variable var = lookup(name);
        Object target = var == null ? new DoubleMatrix(0, 0) : var.getValue().getValue();
        Object[] idx = args(lhs);
        if (target instanceof MatxList) {
            ((MatxList) target).set(index(idx[0], 0)[0], value);
            return value;
        }
        Object[][] g = grid(target);
        int rows = g.length;
        int cols = rows == 0 ? 0 : g[0].length;
        int[] ri;
        int[] ci;
        if (idx.length == 1) { // linear index, column-major; an empty target grows as a row
            int[] lin = index(idx[0], rows * cols);
            ri = new int[lin.length];
            ci = new int[lin.length];
            for (int i = 0; i < lin.length; i++) {
                ri[i] = rows <= 1 ? 1 : (lin[i] - 1) % rows + 1;
                ci[i] = rows <= 1 ? lin[i] : (lin[i] - 1) / rows + 1;
            }
        } else {
            ri = index(idx[0], rows);
            ci = index(idx[1], cols);
        }
        Object[][] src = grid(value);
        int n = idx.length == 1 ? ri.length : ri.length * ci.length;
        int count = src.length == 0 ? 0 : src.length * src[0].length;
        if (count != 1 && count != n) {
            throw error("size mismatch in assignment to " + name);
        }
        for (int i : ri) {
            rows = Math.max(rows, i);
        }
        for (int j : ci) {
            cols = Math.max(cols, j);
        }
        Object[][] r = new Object[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                r[i][j] = i < g.length && j < g[i].length ? g[i][j] : 0.0;
            }
        }
        for (int a = 0; a < n; a++) {
            int i = idx.length == 1 ? ri[a] : ri[a / ci.length];
            int j = idx.length == 1 ? ci[a] : ci[a % ci.length];
            int s = count == 1 ? 0 : a;
            r[i - 1][j - 1] = src[s / Math.max(1, src[0].length)][s % Math.max(1, src[0].length)];
        }
        return set(name, build(r));
    }

    private Object[] args(Node call) {
        Object[] a = new Object[call.kids.length];
        for (int i = 0; i < a.length; i++) {
            Node k = call.kids[i];
            a[i] = k.op.equals("all") ? null : k.op.equals("range") ? range(eval(k.kids[0]), eval(k.kids[1])) : eval(k);
        }
        return a;
    }

    private static int[] range(Object from, Object to) {
        int a = (int) num(from);
        int[] r = new int[Math.max(0, (int) num(to) - a + 1)];
        for (int i = 0; i < r.length; i++) {
            r[i] = a + i;
        }
        return r;
    }

    /** 1-based index list of an index argument; null means all of size. */
    private static int[] index(Object arg, int size) {
        if (arg == null) {
            return range(1, size);
        }
        if (arg instanceof int[]) {
            return (int[]) arg;
        }
        Object[][] g = grid(arg);
        int[] r = new int[g.length == 0 ? 0 : g.length * g[0].length];
        for (int i = 0; i < r.length; i++) {
            r[i] = (int) num(g[i % g.length][i / g.length]);
            if (r[i] < 1) {
                throw error("index " + r[i] + " out of range");
            }
        }
        return r;
    }

    Object eval(Node n) {
        Node[] k = n.kids;
        switch (n.op) {
        case "num":
        case "str":
            return n.val;
        case "id":
            Variable v = lookup((String) n.val);
            if (v == null || v.getValue().getValue() == null) {
                throw error((v == null ? "undefined variable " : "no value in ") + n.val);
            }
            return v.getValue().getValue();
        case "field":
            String[] f = (String[]) n.val;
            try {
                return MaTJ.getCompiledClass(f[0]).getField(f[1]).get(null);
            } catch (ReflectiveOperationException e) {
                throw error("undefined " + f[0] + "." + f[1]);
            }
        case "call":
            return call(n);
        case "bin":
            return bin((String) n.val, eval(k[0]), eval(k[1]));
        case "neg":
            return bin("*", -1, eval(k[0]));
        case "not":
            return truth(eval(k[0])) ? 0 : 1;
        case "tr":
            Object t = eval(k[0]);
            return t instanceof Matrix ? ((Matrix<?, ?>) t).transpose() : t;
        case "cplx":
            return new DoubleComplexNumber(num(eval(k[0])), num(eval(k[1])));
        case "list":
            MatxList list = new MatxList();
            for (Node e : k) {
                list.add(eval(e));
            }
            return list;
        default: // "mat"
            List<Object[][]> rows = new ArrayList<Object[][]>();
            for (Node row : k) {
                List<Object[][]> items = new ArrayList<Object[][]>();
                for (Node e : row.kids) {
                    items.add(grid(eval(e)));
                }
                rows.add(cat(items, (Boolean) row.val));
            }
            return build(cat(rows, true));
        }
    }

    private Object call(Node n) {
        String name = (String) n.val;
        Object[] a = args(n);
        Variable var = lookup(name);
        if (var != null) {
            Object v = var.getValue().getValue();
            if (v instanceof MatxList) {
                return ((MatxList) v).getObject(index(a[0], 0)[0]);
            }
            Object[][] g = grid(v);
            int rows = g.length;
            int cols = rows == 0 ? 0 : g[0].length;
            int[] ri = a.length == 1 ? index(a[0], rows * cols) : index(a[0], rows);
            int[] ci = a.length == 1 ? new int[] { 1 } : index(a[1], cols);
            Object[][] r = new Object[ri.length][ci.length];
            for (int i = 0; i < ri.length; i++) {
                for (int j = 0; j < ci.length; j++) {
                    int p = a.length == 1 ? ri[i] - 1 : -1;
                    if (p >= rows * cols || p < 0 && (ri[i] > rows || ci[j] > cols)) {
                        throw error("index out of range in " + name);
                    }
                    r[i][j] = p >= 0 ? g[p % rows][p / rows] : g[ri[i] - 1][ci[j] - 1];
                }
            }
            boolean scalar = ri.length == 1 && ci.length == 1;
            for (Object x : a) {
                scalar &= x != null && !(x instanceof int[]);
            }
            return scalar ? r[0][0] : build(a.length == 1 && rows == 1 ? transpose(r) : r);
        }
        if (this.functions.find(name, a.length) != null) {
            return call(name, a);
        }
        return builtin(name, a);
    }

    /** @return the built-in functions, as a function table lists them ({@link #builtin} computes them) */
    static List<Function> builtins() {
        List<Function> list = new ArrayList<Function>();
        list.add(declare(Type.POLYNOMIAL, "Polynomial", Type.STRING));
        list.add(declare(Type.INTEGER, "Rows", Type.MATRIX));
        list.add(declare(Type.INTEGER, "Cols", Type.MATRIX));
        for (String name : new String[] {"I", "Z"}) {
            list.add(declare(Type.MATRIX, name, Type.INTEGER));
            list.add(declare(Type.MATRIX, name, Type.INTEGER, Type.INTEGER));
        }
        list.add(declare(Type.MATRIX, "trans", Type.MATRIX));
        list.add(declare(Type.REAL, "Re", Type.COMPLEX));
        list.add(declare(Type.REAL, "Im", Type.COMPLEX));
        for (String name : new String[] {"sin", "cos", "tan", "atan", "exp", "log", "sqrt", "abs", "floor"}) {
            list.add(declare(Type.REAL, name, Type.REAL));
            list.add(declare(Type.MATRIX, name, Type.MATRIX));
        }
        return list;
    }

    private static Function declare(Type returnType, String name, Type... argumentTypes) {
        List<Variable> arguments = new ArrayList<Variable>();
        for (int i = 0; i < argumentTypes.length; i++) {
            arguments.add(new Variable("x" + (i + 1), argumentTypes[i], null, false));
        }
        return new Function(name, returnType, arguments, null);
    }

    private static Object builtin(String name, Object[] a) {
        Object x = a.length > 0 ? a[0] : null;
        switch (name) {
        case "Polynomial":
            return new DoublePolynomial(String.valueOf(x));
        case "Rows":
        case "Cols":
            Object[][] g = grid(x);
            return name.equals("Rows") ? g.length : g.length == 0 ? 0 : g[0].length;
        case "I":
        case "Z":
            int r = (int) num(x);
            int c = a.length > 1 ? (int) num(a[1]) : r;
            return name.equals("I") ? DoubleMatrix.unit(r, c) : new DoubleMatrix(r, c);
        case "trans":
            return x instanceof Matrix ? ((Matrix<?, ?>) x).transpose() : x;
        case "Re":
        case "Im":
            if (x instanceof DoubleComplexNumber) {
                return name.equals("Re") ? ((DoubleComplexNumber) x).getRealPart() : ((DoubleComplexNumber) x).getImaginaryPart();
            }
            return name.equals("Re") ? x : 0.0;
        default:
        }
        DoubleUnaryOperator f = name.equals("sin") ? Math::sin : name.equals("cos") ? Math::cos : name.equals("tan") ? Math::tan
                : name.equals("atan") ? Math::atan : name.equals("exp") ? Math::exp : name.equals("log") ? Math::log
                : name.equals("sqrt") ? Math::sqrt : name.equals("abs") ? Math::abs : name.equals("floor") ? Math::floor : null;
        if (f == null || a.length != 1) {
            throw error("undefined function " + name);
        }
        return elementwise(x, 0, (p, q) -> f.applyAsDouble(p));
    }

    // ---- values ----

    static double num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        if (v instanceof DoubleMatrix && ((DoubleMatrix) v).length() == 1) {
            return ((DoubleMatrix) v).getDoubleElement(1);
        }
        throw error("a scalar is required, not " + describe(v));
    }

    private static String describe(Object v) {
        Type t = Type.of(v);
        return t != null ? t.toString() : v == null ? "nothing" : v.getClass().getSimpleName();
    }

    private static boolean truth(Object v) {
        if (v instanceof DoubleMatrix) {
            DoubleMatrix m = (DoubleMatrix) v;
            for (int i = 1; i <= m.length(); i++) {
                if (m.getDoubleElement(i) == 0) {
                    return false;
                }
            }
            return m.length() > 0;
        }
        return num(v) != 0;
    }

    /** Elements of a scalar or matrix as a grid; DoubleNumber elements become Double. */
    static Object[][] grid(Object v) {
        if (v instanceof Matrix) {
            Matrix<?, ?> m = (Matrix<?, ?>) v;
            Object[][] g = new Object[m.getRowSize()][m.getColumnSize()];
            for (int i = 0; i < g.length; i++) {
                for (int j = 0; j < g[i].length; j++) {
                    Object e = m.getElement(i + 1, j + 1);
                    g[i][j] = e instanceof DoubleNumber ? (Object) ((DoubleNumber) e).doubleValue() : e;
                }
            }
            return g;
        }
        if (v instanceof Number || v instanceof DoubleComplexNumber || v instanceof DoublePolynomial || v instanceof DoubleRationalPolynomial) {
            return new Object[][] { { v instanceof Number ? (Object) ((Number) v).doubleValue() : v } };
        }
        throw error(describe(v) + " cannot be a matrix element");
    }

    private static Object[][] transpose(Object[][] g) {
        Object[][] r = new Object[g.length == 0 ? 0 : g[0].length][g.length];
        for (int i = 0; i < g.length; i++) {
            for (int j = 0; j < g[i].length; j++) {
                r[j][i] = g[i][j];
            }
        }
        return r;
    }

    /** Concatenates non-empty grids vertically or horizontally. */
    private static Object[][] cat(List<Object[][]> parts, boolean vertical) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Object[][] p : parts) {
            if (p.length == 0 || p[0].length == 0) {
                continue;
            }
            if (rows.isEmpty() || vertical) {
                if (!rows.isEmpty() && rows.get(0).length != p[0].length) {
                    throw error("column sizes differ in [ ]");
                }
                rows.addAll(Arrays.asList(p));
            } else {
                if (rows.size() != p.length) {
                    throw error("row sizes differ in [ ]");
                }
                for (int i = 0; i < p.length; i++) {
                    Object[] row = Arrays.copyOf(rows.get(i), rows.get(i).length + p[i].length);
                    System.arraycopy(p[i], 0, row, rows.get(i).length, p[i].length);
                    rows.set(i, row);
                }
            }
        }
        return rows.toArray(new Object[0][]);
    }

    /** The nfc matrix of a grid: real, complex, polynomial or rational, as the elements require. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static Matrix<?, ?> build(Object[][] g) {
        int rows = g.length;
        int cols = rows == 0 ? 0 : g[0].length;
        int kind = 0;
        String var = "s";
        for (Object[] row : g) {
            for (Object e : row) {
                int k = e instanceof DoubleRationalPolynomial ? 3 : e instanceof DoublePolynomial ? 2 : e instanceof DoubleComplexNumber ? 1 : 0;
                kind = Math.max(kind, k);
                var = k == 2 ? ((DoublePolynomial) e).getVariable() : var;
            }
        }
        if (kind == 0) {
            double[][] d = new double[rows][cols];
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    d[i][j] = (Double) g[i][j];
                }
            }
            return rows == 0 ? new DoubleMatrix(0, 0) : new DoubleMatrix(d);
        }
        Matrix m = kind == 3 ? new DoubleRationalPolynomialMatrix(rows, cols) : kind == 2 ? new DoublePolynomialMatrix(rows, cols) : new DoubleComplexMatrix(rows, cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Object e = g[i][j];
                if (kind == 1 && e instanceof Double) {
                    e = new DoubleComplexNumber((Double) e, 0);
                } else if (kind >= 2 && e instanceof DoubleComplexNumber) {
                    throw error("complex polynomial matrices are not supported");
                } else if (kind >= 2 && e instanceof Double) {
                    e = new DoublePolynomial(new double[] { (Double) e }, var);
                }
                m.setElement(i + 1, j + 1, kind == 3 && e instanceof DoublePolynomial ? new DoubleRationalPolynomial((DoublePolynomial) e) : e);
            }
        }
        return m;
    }

    private interface Op {
        double apply(double a, double b);
    }

    /** Applies op element by element; a scalar (or 1x1) operand is broadcast. */
    private static Object elementwise(Object a, Object b, Op op) {
        if (a instanceof Number && b instanceof Number) {
            return op.apply(num(a), num(b));
        }
        double[][] x = real(a);
        double[][] y = real(b);
        boolean xs = x.length == 1 && x[0].length == 1;
        double[][] r = xs ? y : x;
        if (!xs && !(y.length == 1 && y[0].length == 1) && (x.length != y.length || x.length > 0 && x[0].length != y[0].length)) {
            throw error("matrix sizes differ");
        }
        double[][] res = new double[r.length][r.length == 0 ? 0 : r[0].length];
        for (int i = 0; i < res.length; i++) {
            for (int j = 0; j < res[i].length; j++) {
                res[i][j] = op.apply(xs ? x[0][0] : x[i][j], y.length == 1 && y[0].length == 1 ? y[0][0] : y[i][j]);
            }
        }
        return res.length == 0 ? new DoubleMatrix(0, 0) : new DoubleMatrix(res);
    }

    private static double[][] real(Object v) {
        if (v instanceof Number) {
            return new double[][] { { num(v) } };
        }
        if (v instanceof DoubleMatrix) {
            return ((DoubleMatrix) v).getDoubleArray();
        }
        throw error("operation not supported for " + describe(v));
    }

    private static DoubleMatrix realMatrix(Object v) {
        return v instanceof DoubleMatrix ? (DoubleMatrix) v : (DoubleMatrix) build(grid(v));
    }

    private static Object bin(String op, Object a, Object b) {
        switch (op) {
        case "&&":
            return truth(a) && truth(b) ? 1 : 0;
        case "||":
            return truth(a) || truth(b) ? 1 : 0;
        case "==":
        case "!=":
            boolean eq = a instanceof Number && b instanceof Number ? num(a) == num(b) : String.valueOf(a).equals(String.valueOf(b));
            return eq == op.equals("==") ? 1 : 0;
        case "<":
            return num(a) < num(b) ? 1 : 0;
        case "<=":
            return num(a) <= num(b) ? 1 : 0;
        case ">":
            return num(a) > num(b) ? 1 : 0;
        case ">=":
            return num(a) >= num(b) ? 1 : 0;
        default:
        }
        if (a instanceof String || b instanceof String) {
            if (op.equals("+")) {
                return String.valueOf(a) + b;
            }
            throw error("operator " + op + " is not defined for String");
        }
        char o = op.charAt(op.length() - 1);
        if (a instanceof Integer && b instanceof Integer && o != '^') {
            int x = (Integer) a;
            int y = (Integer) b;
            if (o == '/' && y == 0) {
                throw error("division by zero");
            }
            return o == '+' ? x + y : o == '-' ? x - y : o == '*' ? x * y : x / y;
        }
        Op f = (x, y) -> o == '+' ? x + y : o == '-' ? x - y : o == '*' ? x * y : o == '/' ? x / y : Math.pow(x, y);
        if (a instanceof Number && b instanceof Number) {
            return f.apply(num(a), num(b));
        }
        if (a instanceof DoubleComplexNumber || b instanceof DoubleComplexNumber) {
            return complex(o, a, b);
        }
        if (a instanceof DoublePolynomial || b instanceof DoublePolynomial || a instanceof DoubleRationalPolynomial || b instanceof DoubleRationalPolynomial) {
            return polynomial(o, a, b);
        }
        if (op.length() == 2 || o != '*' && o != '/' && o != '^' || a instanceof Number || b instanceof Number && o != '^') {
            return elementwise(a, b, f);
        }
        DoubleMatrix x = realMatrix(a);
        if (o == '*') {
            return x.multiply(realMatrix(b));
        }
        if (o == '/') {
            return x.multiply(realMatrix(b).inverse());
        }
        int n = (int) num(b);
        DoubleMatrix r = DoubleMatrix.unit(x.getRowSize(), x.getColumnSize());
        for (int i = 0; i < Math.abs(n); i++) {
            r = r.multiply(x);
        }
        return n < 0 ? r.inverse() : r;
    }

    private static DoubleComplexNumber cx(Object v) {
        return v instanceof DoubleComplexNumber ? (DoubleComplexNumber) v : new DoubleComplexNumber(num(v), 0);
    }

    private static Object complex(char o, Object a, Object b) {
        DoubleComplexNumber x = cx(a);
        if (o == '^') {
            DoubleComplexNumber r = new DoubleComplexNumber(1, 0);
            for (int i = 0; i < Math.abs((int) num(b)); i++) {
                r = r.multiply(x);
            }
            return num(b) < 0 ? new DoubleComplexNumber(1, 0).divide(r) : r;
        }
        DoubleComplexNumber y = cx(b);
        return o == '+' ? x.add(y) : o == '-' ? x.subtract(y) : o == '*' ? x.multiply(y) : x.divide(y);
    }

    private static Object polynomial(char o, Object a, Object b) {
        String var = a instanceof DoublePolynomial ? ((DoublePolynomial) a).getVariable() : b instanceof DoublePolynomial ? ((DoublePolynomial) b).getVariable()
                : ((DoubleRationalPolynomial) (a instanceof DoubleRationalPolynomial ? a : b)).getNumerator().getVariable();
        if (o == '^') {
            int n = (int) num(b);
            if (a instanceof DoublePolynomial && n >= 0) {
                return ((DoublePolynomial) a).power(n);
            }
            DoubleRationalPolynomial r = rational(a, var);
            DoubleRationalPolynomial p = new DoubleRationalPolynomial(new DoublePolynomial(new double[] { 1 }, var));
            for (int i = 0; i < Math.abs(n); i++) {
                p = p.multiply(r);
            }
            return n < 0 ? new DoubleRationalPolynomial(p.getDenominator(), p.getNumerator()) : p;
        }
        if (o == '/' && b instanceof Number) {
            return polynomial('*', a, 1 / num(b));
        }
        if (o == '/' || a instanceof DoubleRationalPolynomial || b instanceof DoubleRationalPolynomial) {
            DoubleRationalPolynomial x = rational(a, var);
            DoubleRationalPolynomial y = rational(b, var);
            return o == '+' ? x.add(y) : o == '-' ? x.subtract(y) : o == '*' ? x.multiply(y) : x.divide(y);
        }
        DoublePolynomial x = poly(a, var);
        DoublePolynomial y = poly(b, var);
        return o == '+' ? x.add(y) : o == '-' ? x.subtract(y) : x.multiply(y);
    }

    private static DoublePolynomial poly(Object v, String var) {
        return v instanceof DoublePolynomial ? (DoublePolynomial) v : new DoublePolynomial(new double[] { num(v) }, var);
    }

    private static DoubleRationalPolynomial rational(Object v, String var) {
        return v instanceof DoubleRationalPolynomial ? (DoubleRationalPolynomial) v : new DoubleRationalPolynomial(poly(v, var), new DoublePolynomial(new double[] { 1 }, var));
    }

    /** The value converted to a declared type, or null if it does not fit (null type: the value as is). */
    static Object coerce(Type t, Object v) {
        if (t == null || v == null) {
            return v;
        }
        if (t.isMatrix()) {
            return v instanceof Matrix ? v : v instanceof Number ? new DoubleMatrix(new double[][] { { num(v) } }) : null;
        }
        switch (t) {
        case INTEGER:
            return v instanceof Integer ? v : v instanceof Number && num(v) == (int) num(v) ? (Object) (int) num(v) : null;
        case REAL:
            return v instanceof Number || v instanceof DoubleMatrix && ((DoubleMatrix) v).length() == 1 ? (Object) num(v) : null;
        case COMPLEX:
            return v instanceof DoubleComplexNumber || v instanceof Number ? cx(v) : null;
        case POLYNOMIAL:
            return v instanceof DoublePolynomial || v instanceof Number ? poly(v, "s") : null;
        case RATIONAL:
            return v instanceof DoubleRationalPolynomial || v instanceof DoublePolynomial || v instanceof Number
                    ? rational(v, v instanceof DoublePolynomial ? ((DoublePolynomial) v).getVariable() : "s") : null;
        default:
            return t == Type.of(v) ? v : null;
        }
    }

    private static Object defaultValue(Type t) {
        if (t.isMatrix()) {
            return new DoubleMatrix(0, 0);
        }
        switch (t) {
        case INTEGER:
            return 0;
        case STRING:
            return "";
        case LIST:
            return new MatxList();
        case VOID:
            throw error("void variable");
        default:
            return coerce(t, 0.0);
        }
    }
}
