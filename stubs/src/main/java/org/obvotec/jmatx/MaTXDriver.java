/* Replacement for the maker's MaTX interpreter library org.obvotec.jmatx: the interpreter facade. */
package org.obvotec.jmatx;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.script.ScriptException;

import org.obvotec.jmatx.matxengine.ParseException;
import org.obvotec.matj.parser.Function;
import org.obvotec.matj.parser.Functions;
import org.obvotec.matj.parser.Parser;
import org.obvotec.matj.parser.ParserError;
import org.obvotec.matj.parser.Variables;
import org.obvotec.matj.parser.statement.symbol.Variable;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/** A MaTX interpreter with a workspace of variables and functions. */
public class MaTXDriver {
    private static final Map<Class<?>, Interpreter> PROGRAMS = Collections.synchronizedMap(new WeakHashMap<Class<?>, Interpreter>());

    private final Interpreter interpreter = new Interpreter();
    private String workingDirectory = System.getProperty("user.dir");

    /** @param out stream for {@code print} */
    public void setOut(PrintStream out) {
        this.interpreter.out = out;
    }

    /** @param err stream for warnings */
    public void setErr(PrintStream err) {
        this.interpreter.err = err;
    }

    /**
     * Runs statements.
     * @param code MaTX statements
     * @return the value of the last statement (null for declarations and definitions)
     * @throws ScriptException on any MaTX error
     */
    public Object eval(String code) throws ScriptException {
        try {
            return this.interpreter.run(new Parser("<eval>", code));
        } catch (ParserError | RuntimeException e) {
            throw new ScriptException(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /** @param workingDirectory base of relative {@code load} paths */
    public void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    /** @return base of relative {@code load} paths */
    public String getWorkingDirectory() {
        return this.workingDirectory;
    }

    /** Removes all user variables; built-in constants stay. */
    public void clear() {
        for (String name : this.interpreter.globals.getExternalVariableNames()) {
            this.interpreter.globals.remove(name);
        }
    }

    /**
     * @param name variable name (re-bound whatever its type)
     * @param value any value; a Constant is unwrapped
     */
    public void put(String name, Object value) {
        remove(name);
        this.interpreter.setGlobal(name, value);
    }

    /**
     * @param name variable name
     * @return its raw value, or null
     */
    public Object get(String name) {
        Variable v = this.interpreter.globals.get(name);
        return v == null ? null : v.getValue().getValue();
    }

    /** @param name user variable to remove (no-op if absent) */
    public void remove(String name) {
        Variable v = this.interpreter.globals.get(name);
        if (v != null && !v.isFinal()) {
            this.interpreter.globals.remove(name);
        }
    }

    /**
     * Loads a .mm file (relative to the working directory).
     * @param mmFileName file name
     * @throws IOException on a read error
     * @throws ParseException on a MaTX error
     */
    public void load(String mmFileName) throws IOException, ParseException {
        File f = new File(mmFileName);
        try (Reader r = new FileReader(f.isAbsolute() || this.workingDirectory == null ? f : new File(this.workingDirectory, mmFileName))) {
            load(r);
        }
    }

    /**
     * Defines the functions and runs the statements of a MaTX text.
     * @param reader source
     * @throws ParseException on any error
     */
    public void load(Reader reader) throws ParseException {
        try {
            this.interpreter.run(new Parser("<load>", reader));
        } catch (ParserError | IOException | RuntimeException e) {
            throw new ParseException(e.getMessage());
        }
    }

    /** @return all globals, built-in constants included */
    public Variables getVariableTable() {
        return this.interpreter.globals;
    }

    /** @return the globals; {@link Variables#getExternalVariableNames()} lists the user ones */
    public Variables getExternalVariableTable() {
        return this.interpreter.globals;
    }

    /** @return the built-in functions, then the user functions */
    public Functions getFunctionTable() {
        Functions table = new Functions();
        for (Function f : Interpreter.builtins()) {
            table.add(f);
        }
        for (Function f : this.interpreter.functions.toList()) {
            table.add(f);
        }
        return table;
    }

    /**
     * Run-time entry of the classes that MaTJ generates: calls a MaTX function of the class's program, keeping the
     * MaTX globals and the class's public static fields in step.
     * @param cls the generated class
     * @param source its MaTX source
     * @param function MaTX function name; null only loads the program (class initialisation)
     * @param args arguments
     * @return the function's value
     */
    public static Object call(Class<?> cls, String source, String function, Object... args) {
        Interpreter in = PROGRAMS.get(cls);
        try {
            if (in == null) {
                in = new Interpreter();
                in.run(new Parser(cls.getName() + ".mm", source));
                PROGRAMS.put(cls, in);
                sync(cls, in, false);
            }
            if (function == null) {
                return null;
            }
            synchronized (in) {
                sync(cls, in, true);
                Object result = in.call(function, args);
                sync(cls, in, false);
                return result;
            }
        } catch (ParserError | IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } catch (RuntimeException e) {
            if (function == null) {
                return null; // reported again by the first call
            }
            throw e;
        }
    }

    private static void sync(Class<?> cls, Interpreter in, boolean toMatx) throws IllegalAccessException {
        for (Field f : cls.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isPublic(m) || !Modifier.isStatic(m) || Modifier.isFinal(m)) {
                continue;
            }
            if (toMatx) {
                if (f.get(null) != null) {
                    in.setGlobal(f.getName(), f.get(null));
                }
                continue;
            }
            Variable v = in.globals.get(f.getName());
            Object x = v == null ? null : v.getValue().getValue();
            Class<?> t = f.getType();
            if (x instanceof Number && (t == int.class || t == double.class)) {
                f.set(null, t == int.class ? (Object) ((Number) x).intValue() : (Object) ((Number) x).doubleValue());
            } else if (x instanceof Number && t == Matrix.class) {
                f.set(null, new DoubleMatrix(new double[][] { { ((Number) x).doubleValue() } }));
            } else if (t.isInstance(x)) {
                f.set(null, x);
            }
        }
    }
}
