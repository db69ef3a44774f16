/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.obvotec.nfc.SolverException;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleEquationSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.sampled.DoubleSampler;
import org.obvotec.tool.control.system.sink.DoubleOutputPort;
import org.obvotec.tool.control.system.sink.Exporter;
import org.obvotec.tool.control.system.source.DoubleInputPort;
import org.obvotec.tool.control.system.source.Importer;

/**
 * A diagram composed into one system: node signals, sizes, continuous and discrete states, evaluation with
 * algebraic loops, and the run protocol the nfc solvers drive. Inputs are the input ports, outputs the output
 * ports, in port-number order.
 */
final class DiagramSystem extends AbstractSystemOperator implements DynamicSystem, DoubleEquationSystem {
    /** One system, or (sys null) a signed unit gain or a multiplexer/demultiplexer connector, between nodes. */
    static final class Element {
        final DoubleSystemOperator sys;
        final int[] in;
        final int[] out;
        final double gain;
        final boolean connector;
        final int number;
        int xOffset;
        int xSize;
        double interval;
        boolean hit;
        double[] xd;
        double[] held;
        double[] y;

        Element(DoubleSystemOperator sys, int[] in, int[] out, double gain, boolean connector, int number) {
            this.sys = sys;
            this.in = in;
            this.out = out;
            this.gain = gain;
            this.connector = connector;
            this.number = number;
        }

        boolean isContinuous() {
            return this.sys instanceof DynamicSystem && this.interval <= 0;
        }
    }

    final List<Element> elements = new ArrayList<>();
    final List<Element> inports = new ArrayList<>();
    final List<Element> outports = new ArrayList<>();
    final int nodeCount;
    int[] size;
    private double[][] v;
    private double[] xc;
    private int continuousSize;
    private boolean first;

    DiagramSystem(DoubleAdjacencyStringMatrix matrix) {
        this.nodeCount = matrix.size();
        for (DoubleAdjacencyStringMatrix.Route r : matrix.routes) {
            Element e = new Element(r.builder == null ? null : r.builder.getSystemOperator(), r.in, r.out, r.gain,
                    r.connector, r.number);
            this.elements.add(e);
            if (r.in.length == 0 && e.sys instanceof DoubleInputPort) {
                this.inports.add(e);
            } else if (r.out.length == 0 && e.sys instanceof DoubleOutputPort) {
                this.outports.add(e);
            }
        }
        this.inports.sort(Comparator.comparingInt(e -> e.number));
        this.outports.sort(Comparator.comparingInt(e -> e.number));
    }

    /** A diagram of one unconnected system (its input is zero). */
    DiagramSystem(DoubleSystemOperator system) {
        this.nodeCount = 0;
        this.elements.add(new Element(system, new int[0], new int[0], 1, false, 0));
    }

    /** Resolves unknown (-1) signal sizes from the connected systems, then lays out the states. */
    void resolve() {
        if (this.size != null) {
            return;
        }
        this.size = new int[this.nodeCount + 1];
        Arrays.fill(this.size, -1);
        boolean[] used = new boolean[this.nodeCount + 1];
        for (Element e : this.elements) {
            if (e.sys instanceof DiagramSystem) {
                ((DiagramSystem) e.sys).resolve();
            }
            for (int j : e.in) {
                used[j] = true;
            }
            for (int j : e.out) {
                used[j] = true;
            }
        }
        for (int j = 0; j <= this.nodeCount; j++) {
            this.size[j] = used[j] ? -1 : 0;
        }
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Element e : this.elements) {
                changed |= propagate(e);
            }
            for (int j = 1; !changed && j <= this.nodeCount; j++) {
                if (this.size[j] < 0) {
                    this.size[j] = 1;
                    changed = true;
                }
            }
        }
        this.continuousSize = 0;
        for (Element e : this.elements) {
            e.interval = e.sys instanceof DoubleSampler ? ((DoubleSampler) e.sys).getSamplingInterval() : 0;
            if (e.isContinuous()) {
                e.xOffset = this.continuousSize;
                e.xSize = Math.max(0, e.sys.getStateSize());
                this.continuousSize += e.xSize;
            }
        }
    }

    private boolean propagate(Element e) {
        if (e.sys == null) {
            return fill(e.in, total(e.out)) | (e.out.length == 1 ? fill(e.out, total(e.in)) : split(e.out, total(e.in)));
        }
        boolean changed = false;
        if (e.in.length > 0) {
            int total = total(e.in);
            if (e.sys.getInputSize() < 0 && total >= 0) {
                e.sys.setInputSize(total);
                changed = true;
            }
            changed |= fill(e.in, e.sys.getInputSize());
        }
        if (e.out.length > 0) {
            int total = total(e.out);
            if (e.sys.getOutputSize() < 0 && total >= 0) {
                e.sys.setOutputSize(total);
                changed = true;
            }
            changed |= fill(e.out, e.sys.getOutputSize());
        }
        return changed;
    }

    private int total(int[] nodes) {
        int n = 0;
        for (int j : nodes) {
            if (this.size[j] < 0) {
                return -1;
            }
            n += this.size[j];
        }
        return n;
    }

    /** Gives the one unknown node of nodes the rest of total. */
    private boolean fill(int[] nodes, int total) {
        int unknown = -1;
        int known = 0;
        for (int j : nodes) {
            if (this.size[j] >= 0) {
                known += this.size[j];
            } else if (unknown >= 0) {
                return false;
            } else {
                unknown = j;
            }
        }
        if (total < 0 || unknown < 0 || total - known < 0) {
            return false;
        }
        this.size[unknown] = total - known;
        return true;
    }

    /** Splits total evenly over the unknown nodes. */
    private boolean split(int[] nodes, int total) {
        int known = 0;
        List<Integer> unknown = new ArrayList<>();
        for (int j : nodes) {
            if (this.size[j] >= 0) {
                known += this.size[j];
            } else {
                unknown.add(j);
            }
        }
        if (total < 0 || unknown.isEmpty() || (total - known) % unknown.size() != 0) {
            return false;
        }
        for (int j : unknown) {
            this.size[j] = (total - known) / unknown.size();
        }
        return true;
    }

    // ---- evaluation ----

    private int inputSize(Element e) {
        return e.in.length == 0 ? Math.max(0, e.sys.getInputSize()) : total(e.in);
    }

    private double[] input(Element e) {
        double[] u = new double[inputSize(e)];
        int k = 0;
        for (int j : e.in) {
            System.arraycopy(this.v[j], 0, u, k, this.v[j].length);
            k += this.v[j].length;
        }
        return u;
    }

    private boolean feedthrough(Element e) {
        if (e.sys == null) {
            return true;
        }
        if (this.inports.contains(e) || e.interval > 0 && !e.hit) {
            return false;
        }
        return e.sys.hasDirectFeedthrough();
    }

    private void output(Element e, double t, double[] xc, double[] w, double[] u) throws SolverStopException {
        if (e.sys == null) {
            e.y = Arrays.stream(u).map(a -> a * e.gain).toArray();
        } else if (this.inports.contains(e)) {
            int k = 0;
            for (Element p : this.inports.subList(0, this.inports.indexOf(e))) {
                k += p.sys.getOutputSize();
            }
            e.y = Arrays.copyOfRange(w, k, k + e.sys.getOutputSize());
        } else if (e.interval > 0 && !e.hit) {
            e.y = e.held != null ? e.held : new double[total(e.out)];
        } else {
            DoubleMatrix x = state(e);
            double[] uu = u != null ? u : new double[inputSize(e)];
            e.y = vector(e.sys.outputEquation(t, x, column(uu, 0, uu.length)));
            if (e.interval > 0) {
                e.held = e.y;
            }
        }
    }

    private DoubleMatrix state(Element e) {
        return e.xd != null ? column(e.xd, 0, e.xd.length) : column(this.xc, e.xOffset, e.xSize);
    }

    private void add(Element e, double[][] target) {
        int k = 0;
        for (int j : e.out) {
            if (k + target[j].length > e.y.length) {
                throw new SystemOperatorException("output of " + e.sys + " has " + e.y.length + " rows");
            }
            for (int i = 0; i < target[j].length; i++) {
                target[j][i] += e.y[k++];
            }
        }
    }

    /** Computes every node signal at time t (samplers with hit set take a new sample). */
    void evaluate(double t, double[] xc, double[] w) throws SolverStopException {
        resolve();
        this.v = new double[this.nodeCount + 1][];
        for (int j = 0; j <= this.nodeCount; j++) {
            this.v[j] = new double[this.size[j]];
        }
        int[] writers = new int[this.nodeCount + 1];
        List<Element> pending = new ArrayList<>();
        for (Element e : this.elements) {
            if (e.out.length == 0) {
                continue;
            }
            if (feedthrough(e)) {
                pending.add(e);
                for (int j : e.out) {
                    writers[j]++;
                }
            } else {
                output(e, t, xc, w, null);
                add(e, this.v);
            }
        }
        boolean progress = true;
        while (progress) {
            progress = false;
            for (Iterator<Element> it = pending.iterator(); it.hasNext();) {
                Element e = it.next();
                if (Arrays.stream(e.in).allMatch(j -> writers[j] == 0)) {
                    output(e, t, xc, w, input(e));
                    add(e, this.v);
                    for (int j : e.out) {
                        writers[j]--;
                    }
                    it.remove();
                    progress = true;
                }
            }
        }
        if (!pending.isEmpty()) {
            solveLoop(pending, writers, t, xc, w);
        }
    }

    /** Solves an algebraic loop by Newton's method on the signals of the nodes still written by the loop. */
    private void solveLoop(List<Element> loop, int[] writers, double t, double[] xc, double[] w)
            throws SolverStopException {
        int[] nodes = java.util.stream.IntStream.rangeClosed(1, this.nodeCount).filter(j -> writers[j] > 0).toArray();
        double[][] base = new double[this.nodeCount + 1][];
        int n = 0;
        for (int j : nodes) {
            base[j] = this.v[j].clone();
            n += base[j].length;
        }
        double[] g = new double[n];
        double[] r = loopResidual(loop, nodes, base, g, t, xc, w);
        for (int iteration = 0; iteration < 50 && norm(r) > 1.0E-12 * (1 + norm(g)); iteration++) {
            double[][] jacobian = new double[n][n];
            for (int k = 0; k < n; k++) {
                double d = 1.0E-7 * Math.max(1, Math.abs(g[k]));
                double[] gk = g.clone();
                gk[k] += d;
                double[] rk = loopResidual(loop, nodes, base, gk, t, xc, w);
                for (int i = 0; i < n; i++) {
                    jacobian[i][k] = (rk[i] - r[i]) / d;
                }
            }
            DoubleMatrix dg = new DoubleMatrix(jacobian).inverse().multiply(column(r, 0, n));
            for (int i = 0; i < n; i++) {
                g[i] -= dg.getDoubleElement(i + 1, 1);
            }
            r = loopResidual(loop, nodes, base, g, t, xc, w);
        }
        int k = 0;
        for (int j : nodes) {
            for (int i = 0; i < this.v[j].length; i++, k++) {
                this.v[j][i] = g[k] - r[k];
            }
        }
    }

    /** @return g - (base + outputs of the loop elements evaluated with the node signals g) */
    private double[] loopResidual(List<Element> loop, int[] nodes, double[][] base, double[] g, double t, double[] xc,
            double[] w) throws SolverStopException {
        double[][] sum = new double[this.nodeCount + 1][];
        int k = 0;
        for (int j = 0; j <= this.nodeCount; j++) {
            sum[j] = new double[this.size[j]];
        }
        for (int j : nodes) {
            System.arraycopy(g, k, this.v[j], 0, this.v[j].length);
            System.arraycopy(base[j], 0, sum[j], 0, base[j].length);
            k += this.v[j].length;
        }
        for (Element e : loop) {
            output(e, t, xc, w, input(e));
            add(e, sum);
        }
        double[] r = g.clone();
        k = 0;
        for (int j : nodes) {
            for (int i = 0; i < sum[j].length; i++) {
                r[k++] -= sum[j][i];
            }
        }
        return r;
    }

    private static double norm(double[] a) {
        return Arrays.stream(a).map(Math::abs).max().orElse(0);
    }

    static DoubleMatrix column(double[] a, int offset, int n) {
        double[][] c = new double[n][1];
        for (int i = 0; i < n; i++) {
            c[i][0] = a[offset + i];
        }
        return new DoubleMatrix(c);
    }

    /** @return the elements column by column */
    static double[] vector(DoubleMatrix m) {
        double[] a = new double[m.getRowSize() * m.getColumnSize()];
        for (int i = 0; i < a.length; i++) {
            a[i] = m.getDoubleElement(i + 1);
        }
        return a;
    }

    private double[] derivative(double t) throws SolverStopException {
        double[] dx = new double[this.continuousSize];
        for (Element e : this.elements) {
            if (e.isContinuous() && e.xSize > 0) {
                double[] u = input(e);
                double[] d = vector(e.sys.stateEquation(t, column(this.xc, e.xOffset, e.xSize), column(u, 0, u.length)));
                System.arraycopy(d, 0, dx, e.xOffset, e.xSize);
            }
        }
        return dx;
    }

    // ---- the run protocol (DoubleEquationSystem) ----

    @Override
    public double[] initialize(double t0) throws SolverException {
        startSimulation(t0);
        for (Exporter x : exporters()) {
            if (!x.isActive()) {
                x.open();
            }
        }
        return vector(getInitialState());
    }

    @Override
    public double[] derivative(double t, double[] x) throws SolverException {
        this.xc = x;
        evaluate(t, x, new double[0]);
        return derivative(t);
    }

    @Override
    public double getNextEventTime(double t) {
        double next = Double.POSITIVE_INFINITY;
        for (Element e : this.elements) {
            if (e.interval > 0) {
                next = Math.min(next, (Math.floor(t / e.interval + 1.0E-9) + 1) * e.interval);
            }
        }
        return next;
    }

    @Override
    public void accept(double t, double[] x, boolean save) throws SolverException {
        this.xc = x;
        for (Element e : this.elements) {
            double k = t / e.interval;
            e.hit = e.interval > 0 && (this.first || Math.abs(k - Math.rint(k)) < 1.0E-9 * Math.max(1, Math.abs(k)));
        }
        this.first = false;
        evaluate(t, x, new double[0]);
        for (Element e : this.elements) {
            if (e.sys != null) {
                DoubleMatrix u = column(input(e), 0, inputSize(e));
                if (save) {
                    e.sys.save(t, u);
                }
                e.sys.acceptStep(t, u);
                if (e.out.length == 0 && (e.interval <= 0 || e.hit)) {
                    e.sys.outputEquation(t, state(e), u);
                }
                if (e.hit && e.sys instanceof DynamicSystem) {
                    e.xd = vector(e.sys.stateEquation(t, column(e.xd, 0, e.xd.length), u));
                }
            }
            e.hit = false;
        }
    }

    // ---- as a system of a larger diagram ----

    @Override
    public void startSimulation(double t0) throws SolverStopException {
        this.size = null;
        resolve();
        this.first = true;
        for (Element e : this.elements) {
            e.held = null;
            if (e.sys != null) {
                e.sys.startSimulation(t0);
                e.xd = !e.isContinuous() && e.sys instanceof DynamicSystem
                        ? initial(e, Math.max(0, e.sys.getStateSize())) : null;
            }
        }
    }

    private static double[] initial(Element e, int n) {
        DoubleMatrix x0 = ((DynamicSystem) e.sys).getInitialState();
        return Arrays.copyOf(x0 == null ? new double[0] : vector(x0), n);
    }

    @Override
    public void endSimulation(double t1) throws SolverStopException {
        for (Element e : this.elements) {
            if (e.sys != null) {
                e.sys.endSimulation(t1);
            }
        }
    }

    @Override
    public void save(double t, DoubleMatrix u) throws SolverStopException {
        for (Element e : this.v == null ? List.<Element>of() : this.elements) {
            if (e.sys != null) {
                e.sys.save(t, column(input(e), 0, inputSize(e)));
            }
        }
    }

    @Override
    public void acceptStep(double t, DoubleMatrix u) throws SolverStopException {
        for (Element e : this.v == null ? List.<Element>of() : this.elements) {
            if (e.sys != null) {
                e.sys.acceptStep(t, column(input(e), 0, inputSize(e)));
            }
        }
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        this.xc = vector(x);
        evaluate(t, this.xc, vector(u));
        double[] y = new double[0];
        for (Element p : this.outports) {
            double[] a = input(p);
            y = Arrays.copyOf(y, y.length + a.length);
            System.arraycopy(a, 0, y, y.length - a.length, a.length);
        }
        return column(y, 0, y.length);
    }

    @Override
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        this.xc = vector(x);
        evaluate(t, this.xc, vector(u));
        double[] dx = derivative(t);
        return column(dx, 0, dx.length);
    }

    @Override
    public boolean hasDirectFeedthrough() {
        return true;
    }

    @Override
    public int getStateSize() {
        resolve();
        return this.continuousSize;
    }

    @Override
    public int getInputSize() {
        return portSize(this.inports, true);
    }

    @Override
    public int getOutputSize() {
        return portSize(this.outports, false);
    }

    private static int portSize(List<Element> ports, boolean output) {
        int n = 0;
        for (Element p : ports) {
            int s = output ? p.sys.getOutputSize() : p.sys.getInputSize();
            if (s < 0) {
                return -1;
            }
            n += s;
        }
        return n;
    }

    @Override
    public void setInputSize(int n) {
        setPortSize(this.inports, true, n);
    }

    @Override
    public void setOutputSize(int n) {
        setPortSize(this.outports, false, n);
    }

    /** Gives the one port of unknown size the rest of n. */
    private void setPortSize(List<Element> ports, boolean output, int n) {
        Element unknown = null;
        for (Element p : ports) {
            int s = output ? p.sys.getOutputSize() : p.sys.getInputSize();
            if (s >= 0) {
                n -= s;
            } else {
                unknown = p;
            }
        }
        if (unknown != null) {
            if (output) {
                unknown.sys.setOutputSize(n);
            } else {
                unknown.sys.setInputSize(n);
            }
            this.size = null;
        }
    }

    @Override
    public DoubleMatrix getInitialState() {
        resolve();
        double[] x = new double[this.continuousSize];
        for (Element e : this.elements) {
            if (e.isContinuous()) {
                System.arraycopy(initial(e, e.xSize), 0, x, e.xOffset, e.xSize);
            }
        }
        return column(x, 0, x.length);
    }

    @Override
    public void setInitialState(DoubleMatrix x0) {
        double[] x = vector(x0);
        for (Element e : this.elements) {
            if (e.isContinuous() && e.xOffset + e.xSize <= x.length) {
                ((DynamicSystem) e.sys).setInitialState(column(x, e.xOffset, e.xSize));
            }
        }
    }

    // ---- linear analysis ----

    /**
     * The linear model between the input and output ports: with node signals v = M^-1 (QC x + R w), it is
     * A = A0 + BP Vx, B = BP Vw, C = S Vx, D = S Vw. Sources and sinks other than ports are left out.
     */
    DoubleLinearSystem linearize() {
        resolve();
        int[] off = new int[this.nodeCount + 2];
        for (int j = 1; j <= this.nodeCount; j++) {
            off[j + 1] = off[j] + this.size[j];
        }
        int nv = off[this.nodeCount + 1];
        List<DoubleLinearSystem> models = new ArrayList<>();
        int nx = 0;
        for (Element e : this.elements) {
            DoubleLinearSystem ls = null;
            if (e.sys instanceof DiagramSystem) {
                ls = ((DiagramSystem) e.sys).linearize();
            } else if (e.sys instanceof LinearSystemOperator) {
                ls = e.sys.getLinearSystem();
            } else if (e.sys == null) {
                int n = total(e.in);
                ls = DoubleLinearSystemFactory.createLinearSystem(new DoubleMatrix(0, 0), new DoubleMatrix(0, n),
                        new DoubleMatrix(n, 0), DoubleMatrix.unit(n, n).multiply(e.gain));
            } else if (e.in.length > 0 && e.out.length > 0) {
                throw new SystemOperatorException(e.sys.getClass().getSimpleName() + " is not linear");
            }
            models.add(ls);
            nx += ls == null ? 0 : ls.getStateSize();
        }
        double[][] a = new double[nx][nx];
        double[][] ee = new double[nx][nx];
        double[][] bp = new double[nx][nv];
        double[][] qc = new double[nv][nx];
        double[][] m = DoubleMatrix.unit(nv, nv).getDoubleArray();
        int nw = Math.max(0, getInputSize());
        int nz = Math.max(0, getOutputSize());
        double[][] r = new double[nv][nw];
        double[][] s = new double[nz][nv];
        boolean descriptor = false;
        int x0 = 0;
        for (int k = 0; k < this.elements.size(); k++) {
            Element e = this.elements.get(k);
            DoubleLinearSystem ls = models.get(k);
            if (ls == null) {
                continue;
            }
            int n = ls.getStateSize();
            descriptor |= !ls.getE().equals(DoubleMatrix.unit(n, n));
            place(a, ls.getA(), x0, x0, 1);
            place(ee, ls.getE(), x0, x0, 1);
            int u0 = 0;
            for (int j : e.in) {
                place(bp, ls.getB().getSubMatrix(1, n, u0 + 1, u0 + this.size[j]), x0, off[j], 1);
                int y0 = 0;
                for (int o : e.out) {
                    place(m, ls.getD().getSubMatrix(y0 + 1, y0 + this.size[o], u0 + 1, u0 + this.size[j]), off[o], off[j], -1);
                    y0 += this.size[o];
                }
                u0 += this.size[j];
            }
            int y0 = 0;
            for (int o : e.out) {
                place(qc, ls.getC().getSubMatrix(y0 + 1, y0 + this.size[o], 1, n), off[o], x0, 1);
                y0 += this.size[o];
            }
            x0 += n;
        }
        int w0 = 0;
        for (Element p : this.inports) {
            place(r, DoubleMatrix.unit(this.size[p.out[0]], this.size[p.out[0]]), off[p.out[0]], w0, 1);
            w0 += this.size[p.out[0]];
        }
        int z0 = 0;
        for (Element p : this.outports) {
            place(s, DoubleMatrix.unit(this.size[p.in[0]], this.size[p.in[0]]), z0, off[p.in[0]], 1);
            z0 += this.size[p.in[0]];
        }
        DoubleMatrix minv = matrix(m, nv, nv).inverse();
        DoubleMatrix vx = minv.multiply(matrix(qc, nv, nx));
        DoubleMatrix vw = minv.multiply(matrix(r, nv, nw));
        DoubleMatrix bpm = matrix(bp, nx, nv);
        DoubleMatrix sm = matrix(s, nz, nv);
        DoubleMatrix am = matrix(a, nx, nx).add(bpm.multiply(vx));
        if (descriptor) {
            return DoubleLinearSystemFactory.createLinearSystem(am, bpm.multiply(vw), sm.multiply(vx), sm.multiply(vw),
                    matrix(ee, nx, nx));
        }
        return DoubleLinearSystemFactory.createLinearSystem(am, bpm.multiply(vw), sm.multiply(vx), sm.multiply(vw));
    }

    /** target[r0 + i][c0 + j] += sign * block(i + 1, j + 1) */
    private static void place(double[][] target, DoubleMatrix block, int r0, int c0, double sign) {
        for (int i = 0; i < block.getRowSize(); i++) {
            for (int j = 0; j < block.getColumnSize(); j++) {
                target[r0 + i][c0 + j] += sign * block.getDoubleElement(i + 1, j + 1);
            }
        }
    }

    private static DoubleMatrix matrix(double[][] a, int rows, int columns) {
        DoubleMatrix m = new DoubleMatrix(rows, columns);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                m.setElement(i + 1, j + 1, a[i][j]);
            }
        }
        return m;
    }

    // ---- classification ----

    /** @return the systems of all (nested) elements */
    List<DoubleSystemOperator> systems() {
        List<DoubleSystemOperator> list = new ArrayList<>();
        for (Element e : this.elements) {
            if (e.sys instanceof DiagramSystem) {
                list.addAll(((DiagramSystem) e.sys).systems());
            } else if (e.sys != null) {
                list.add(e.sys);
            }
        }
        return list;
    }

    List<Exporter> exporters() {
        List<Exporter> list = new ArrayList<>();
        for (DoubleSystemOperator s : systems()) {
            if (s instanceof Exporter) {
                list.add((Exporter) s);
            }
        }
        return list;
    }

    List<Importer> importers() {
        List<Importer> list = new ArrayList<>();
        for (DoubleSystemOperator s : systems()) {
            if (s instanceof Importer) {
                list.add((Importer) s);
            }
        }
        return list;
    }

    /** @return the distinct sampling intervals */
    Set<Double> samplingIntervals() {
        Set<Double> set = new TreeSet<>();
        for (DoubleSystemOperator s : systems()) {
            if (s instanceof DoubleSampler && ((DoubleSampler) s).getSamplingInterval() > 0) {
                set.add(((DoubleSampler) s).getSamplingInterval());
            }
        }
        return set;
    }

    boolean hasContinuousStates() {
        return getStateSize() > 0;
    }

    boolean hasStates() {
        resolve();
        return systems().stream().anyMatch(s -> s instanceof DynamicSystem && s.getStateSize() > 0);
    }
}
