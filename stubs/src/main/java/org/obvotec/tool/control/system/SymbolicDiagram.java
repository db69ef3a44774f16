/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.rpn.ReversePolishNotationProcessor;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.continuous.AbstractDynamicSystem;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;

/**
 * The linear model of a diagram as RPN expressions over the blocks' symbols: a variable gain by its tag, a variable
 * matrix of a dynamic block by its letter and tag (A<i>tag</i> ..), every other matrix by its numbers. The node
 * signals are eliminated one by one, v_j += W_kj (I - W_kk)^-1 W_ik for each route i -> k -> j, which is the
 * elimination of the node matrix M of {@link DiagramSystem#linearize()} done on expressions; operations on numbers
 * only are computed.
 */
final class SymbolicDiagram {
    /** A matrix as its value when it is made of numbers only, else as RPN tokens; null stands for zero. */
    private static final class Expr {
        final int rows;
        final int columns;
        final DoubleMatrix value;
        final List<Object> tokens;

        Expr(int rows, int columns, DoubleMatrix value, List<Object> tokens) {
            this.rows = rows;
            this.columns = columns;
            this.value = value;
            this.tokens = tokens;
        }
    }

    private final DiagramSystem diagram;
    private final boolean primitive;
    private final ReversePolishNotationProcessor<DoubleNumber, DoubleMatrix> processor;
    /** w[i][j]: from node i to node j; nodes 1..nodeCount are the signals, the others are added by the analyses */
    private Expr[][] w;

    /** @param primitive true: every matrix of a dynamic block by its symbol, variable or not (E unless it is I) */
    SymbolicDiagram(DiagramSystem diagram, boolean primitive, ReversePolishNotationProcessor<DoubleNumber, DoubleMatrix> processor) {
        this.diagram = diagram;
        this.primitive = primitive;
        this.processor = processor;
        diagram.resolve();
    }

    /** @return element (p, q): the transfer function from input port p to output port q, a dynamic block by its tag */
    String[][] transferFunction() {
        int n = this.diagram.nodeCount;
        int np = this.diagram.inports.size();
        int nq = this.diagram.outports.size();
        connect(n + 1, n + 1 + np, n + 1 + np + nq);
        for (DiagramSystem.Element e : this.diagram.elements) {
            DoubleLinearSystem ls = model(e);
            if (ls != null && ls.getStateSize() > 0) {
                String tag = e.sys instanceof AbstractDynamicSystem ? ((AbstractDynamicSystem) e.sys).getTag() : null;
                route(e, symbol(tag != null ? tag : e.sys.getClass().getSimpleName(), ls.getD()), null, null, -1, -1);
            } else if (ls != null) {
                route(e, matrix(e, ls.getD(), 'D'), null, null, -1, -1);
            }
        }
        eliminate(n);
        String[][] texts = new String[np][nq];
        for (int p = 0; p < np; p++) {
            for (int q = 0; q < nq; q++) {
                texts[p][q] = text(this.w[n + 1 + p][n + 1 + np + q]);
            }
        }
        return texts;
    }

    /**
     * @param reduced true: only the blocks reached from the inputs that reach the outputs
     * @param descriptor true: E is given even when it is the identity
     * @return the texts of A, B, C, D (and E)
     */
    String[] stateSpace(boolean reduced, boolean descriptor) {
        List<DiagramSystem.Element> blocks = new ArrayList<>();
        for (DiagramSystem.Element e : this.diagram.elements) {
            DoubleLinearSystem ls = model(e);
            if (ls != null && ls.getStateSize() > 0) {
                blocks.add(e);
            }
        }
        int n = this.diagram.nodeCount;
        int nb = blocks.size();
        int np = this.diagram.inports.size();
        int nq = this.diagram.outports.size();
        // after the signals: the blocks' states (x), their right-hand sides (E x'), the inputs and the outputs
        int x0 = n + 1;
        int dx0 = x0 + nb;
        connect(dx0 + nb, dx0 + nb + np, dx0 + nb + np + nq);
        Expr[] e = new Expr[nb];
        boolean identity = true;
        for (DiagramSystem.Element el : this.diagram.elements) {
            DoubleLinearSystem ls = model(el);
            int b = blocks.indexOf(el);
            if (ls != null) {
                route(el, matrix(el, ls.getD(), 'D'), b < 0 ? null : matrix(el, ls.getB(), 'B'),
                        b < 0 ? null : matrix(el, ls.getC(), 'C'), b < 0 ? -1 : x0 + b, dx0 + b);
            }
            if (b >= 0) {
                this.w[x0 + b][dx0 + b] = matrix(el, ls.getA(), 'A');
                e[b] = matrix(el, ls.getE(), 'E');
                identity &= e[b] != null && e[b].value != null && e[b].value.equals(DoubleMatrix.unit(e[b].rows, e[b].rows));
            }
        }
        eliminate(n);
        Expr[][] a = new Expr[nb][nb];
        Expr[][] bm = new Expr[nb][np];
        Expr[][] c = new Expr[nq][nb];
        Expr[][] d = new Expr[nq][np];
        Expr[][] em = new Expr[nb][nb];
        boolean[] reached = new boolean[nb];
        boolean[] observed = new boolean[nb];
        int w0 = dx0 + nb;
        int z0 = w0 + np;
        for (int k = 0; k < nb; k++) {
            em[k][k] = e[k];
            for (int l = 0; l < nb; l++) {
                a[k][l] = this.w[x0 + l][dx0 + k];
            }
            for (int p = 0; p < np; p++) {
                bm[k][p] = this.w[w0 + p][dx0 + k];
                reached[k] |= !reduced || bm[k][p] != null;
            }
            for (int q = 0; q < nq; q++) {
                c[q][k] = this.w[x0 + k][z0 + q];
                observed[k] |= !reduced || c[q][k] != null;
            }
        }
        for (int q = 0; q < nq; q++) {
            for (int p = 0; p < np; p++) {
                d[q][p] = this.w[w0 + p][z0 + q];
            }
        }
        for (boolean changed = true; changed;) {
            changed = false;
            for (int k = 0; k < nb; k++) {
                for (int l = 0; l < nb; l++) {
                    if (a[k][l] != null && (reached[l] && !reached[k] || observed[k] && !observed[l])) {
                        reached[k] |= reached[l];
                        observed[l] |= observed[k];
                        changed = true;
                    }
                }
            }
        }
        List<Integer> kept = new ArrayList<>();
        for (int k = 0; k < nb; k++) {
            if (reached[k] && observed[k]) {
                kept.add(k);
            }
        }
        List<Integer> inputs = range(np);
        List<Integer> outputs = range(nq);
        String[] texts = {text(a, kept, kept), text(bm, kept, inputs), text(c, outputs, kept), text(d, outputs, inputs),
                text(em, kept, kept)};
        return descriptor || !identity ? texts : Arrays.copyOf(texts, 4);
    }

    /** Makes the node table and joins input port p to node inputs + p, output port q from node outputs + q. */
    private void connect(int inputs, int outputs, int count) {
        this.w = new Expr[count][count];
        for (int p = 0; p < this.diagram.inports.size(); p++) {
            int j = this.diagram.inports.get(p).out[0];
            this.w[inputs + p][j] = number(DoubleMatrix.unit(this.diagram.size[j], this.diagram.size[j]));
        }
        for (int q = 0; q < this.diagram.outports.size(); q++) {
            int j = this.diagram.outports.get(q).in[0];
            this.w[j][outputs + q] = number(DoubleMatrix.unit(this.diagram.size[j], this.diagram.size[j]));
        }
    }

    /** @return the element's linear model, null for a source or sink that is not linear */
    private DoubleLinearSystem model(DiagramSystem.Element e) {
        if (e.sys instanceof DiagramSystem) {
            return ((DiagramSystem) e.sys).linearize();
        } else if (e.sys instanceof LinearSystemOperator) {
            return e.sys.getLinearSystem();
        } else if (e.sys == null) {
            int n = 0;
            for (int j : e.in) {
                n += this.diagram.size[j];
            }
            return DoubleLinearSystemFactory.createLinearSystem(new DoubleMatrix(0, 0), new DoubleMatrix(0, n),
                    new DoubleMatrix(n, 0), DoubleMatrix.unit(n, n).multiply(e.gain));
        } else if (e.in.length > 0 && e.out.length > 0) {
            throw new SystemOperatorException(e.sys.getClass().getSimpleName() + " is not linear");
        }
        return null;
    }

    /** Adds the element's routes: d from each input node to each output node, b to node dx, c from node x. */
    private void route(DiagramSystem.Element e, Expr d, Expr b, Expr c, int x, int dx) {
        int[] size = this.diagram.size;
        int u0 = 0;
        for (int i : e.in) {
            if (b != null) {
                this.w[i][dx] = add(this.w[i][dx], slice(b, 0, b.rows, u0, size[i]));
            }
            int y0 = 0;
            for (int o : e.out) {
                this.w[i][o] = add(this.w[i][o], slice(d, y0, size[o], u0, size[i]));
                y0 += size[o];
            }
            u0 += size[i];
        }
        int y0 = 0;
        for (int o : e.out) {
            if (c != null) {
                this.w[x][o] = add(this.w[x][o], slice(c, y0, size[o], 0, c.columns));
            }
            y0 += size[o];
        }
    }

    /** Eliminates the nodes 1..n. */
    private void eliminate(int n) {
        for (int k = 1; k <= n; k++) {
            Expr loop = this.w[k][k];
            Expr through = loop == null ? null : inverse(add(number(DoubleMatrix.unit(loop.rows, loop.rows)), negate(loop)));
            for (int i = 0; i < this.w.length; i++) {
                for (int j = 0; i != k && this.w[i][k] != null && j < this.w.length; j++) {
                    if (j != k && this.w[k][j] != null) {
                        this.w[i][j] = add(this.w[i][j], multiply(this.w[k][j], through == null ? this.w[i][k] : multiply(through, this.w[i][k])));
                    }
                }
            }
            for (int i = 0; i < this.w.length; i++) {
                this.w[i][k] = null;
                this.w[k][i] = null;
            }
        }
    }

    /** @return the symbol of the element's matrix m (letter 'A'..'E') or its numbers */
    private Expr matrix(DiagramSystem.Element e, DoubleMatrix m, char letter) {
        if (e.sys instanceof DoubleConstantSystem && ((DoubleConstantSystem) e.sys).isVariable()
                && ((DoubleConstantSystem) e.sys).getTag() != null) {
            return symbol(((DoubleConstantSystem) e.sys).getTag(), m);
        }
        if (e.sys instanceof AbstractDynamicSystem && ((AbstractDynamicSystem) e.sys).getTag() != null
                && (((AbstractDynamicSystem) e.sys).hasVariable(letter)
                        || this.primitive && (letter != 'E' || !m.equals(DoubleMatrix.unit(m.getRowSize(), m.getColumnSize()))))) {
            return symbol(letter + ((AbstractDynamicSystem) e.sys).getTag(), m);
        }
        return number(m);
    }

    private static Expr symbol(String name, DoubleMatrix m) {
        return new Expr(m.getRowSize(), m.getColumnSize(), null, List.of(name));
    }

    private static Expr number(DoubleMatrix m) {
        return m.isZero() ? null : new Expr(m.getRowSize(), m.getColumnSize(), m, List.of(m));
    }

    private static Expr operation(int rows, int columns, Expr a, Expr b, String operator) {
        List<Object> tokens = new ArrayList<>(a.tokens);
        if (b != null) {
            tokens.addAll(b.tokens);
        }
        tokens.add(operator);
        return new Expr(rows, columns, null, tokens);
    }

    private static Expr add(Expr a, Expr b) {
        if (a == null || b == null) {
            return a == null ? b : a;
        }
        return a.value != null && b.value != null ? number(a.value.add(b.value))
                : operation(a.rows, a.columns, a, b, ReversePolishNotationProcessor.ADD);
    }

    /** @return a b */
    private static Expr multiply(Expr a, Expr b) {
        if (a == null || b == null) {
            return null;
        } else if (a.value != null && b.value != null) {
            return number(a.value.multiply(b.value));
        } else if (a.value != null && a.value.equals(DoubleMatrix.unit(a.rows, a.rows))) {
            return b;
        } else if (b.value != null && b.value.equals(DoubleMatrix.unit(b.rows, b.rows))) {
            return a;
        }
        return operation(a.rows, b.columns, a, b, ReversePolishNotationProcessor.MULTIPLY);
    }

    private static Expr negate(Expr a) {
        return a.value != null ? number(a.value.multiply(-1)) : operation(a.rows, a.columns, a, null, ReversePolishNotationProcessor.NEGATE);
    }

    private static Expr inverse(Expr a) {
        if (a == null) {
            throw new SystemOperatorException("singular algebraic loop");
        }
        return a.value != null ? number(a.value.inverse()) : operation(a.rows, a.columns, a, null, ReversePolishNotationProcessor.INVERSE);
    }

    /** @return rows r0+1..r0+rows and columns c0+1..c0+columns of m, by selection matrices when m is a symbol */
    private static Expr slice(Expr m, int r0, int rows, int c0, int columns) {
        if (m == null || r0 == 0 && rows == m.rows && c0 == 0 && columns == m.columns) {
            return m;
        } else if (m.value != null) {
            return number(m.value.getSubMatrix(r0 + 1, r0 + rows, c0 + 1, c0 + columns));
        }
        DoubleMatrix left = new DoubleMatrix(rows, m.rows);
        DoubleMatrix right = new DoubleMatrix(m.columns, columns);
        for (int i = 1; i <= rows; i++) {
            left.setElement(i, r0 + i, 1);
        }
        for (int j = 1; j <= columns; j++) {
            right.setElement(c0 + j, j, 1);
        }
        return multiply(multiply(number(left), m), number(right));
    }

    private static List<Integer> range(int n) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(i);
        }
        return list;
    }

    private String text(Expr e) {
        return e == null ? "0" : this.processor.process(e.tokens);
    }

    /** @return the blocks (rows, columns) of m as one matrix in MaTX form: one block alone, else [[a, b][c, d]] */
    private String text(Expr[][] m, List<Integer> rows, List<Integer> columns) {
        if (rows.isEmpty() || columns.isEmpty()) {
            return "[]";
        } else if (rows.size() == 1 && columns.size() == 1) {
            return text(m[rows.get(0)][columns.get(0)]);
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i : rows) {
            sb.append(rows.size() > 1 ? "[" : "");
            for (int j : columns) {
                sb.append(j == columns.get(0) ? "" : ", ").append(text(m[i][j]));
            }
            sb.append(rows.size() > 1 ? "]" : "");
        }
        return sb.append(']').toString();
    }
}
