/* Replacement for the maker's MaTX translator library org.obvotec.matj: a parsed MaTX compilation unit. */
package org.obvotec.matj.parser;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.obvotec.matj.parser.statement.symbol.Type;
import org.obvotec.matj.parser.statement.symbol.Variable;

/**
 * A MaTX program and the Java class it becomes: top-level variables become {@code public static} fields, functions
 * become {@code public static} methods that run the MaTX bodies through the interpreter.
 */
public class MMFile {
    private String className;
    private Header imports = new Header();
    private final Parser program;
    private final Variables externals;
    private final Constants constants;

    /**
     * @param className class name
     * @param program parsed program
     * @param externals external variables the program may use undeclared
     * @param constants built-in constants (never fields)
     */
    public MMFile(String className, Parser program, Variables externals, Constants constants) {
        this.className = className;
        this.program = program;
        this.externals = externals;
        this.constants = constants;
    }

    /** @param className class name of the generated Java */
    public void setClassName(String className) {
        this.className = className;
    }

    /** @return class name of the generated Java */
    public String getClassName() {
        return this.className;
    }

    /** @return the imports */
    public Header getImports() {
        return this.imports;
    }

    /** @param imports the imports */
    public void setImports(Header imports) {
        this.imports = imports;
    }

    /** @return the functions */
    public Functions getFunctions() {
        return this.program.getFunctions();
    }

    /**
     * Writes the Java source of the class.
     * @param writer destination (flushed)
     * @param withMain unused (no stand-alone main is written)
     */
    public void write(Writer writer, boolean withMain) {
        PrintWriter out = new PrintWriter(writer);
        for (String i : this.imports.getImports()) {
            out.println("import " + i + ";");
        }
        out.println();
        out.println("public class " + this.className + " {");
        Set<String> fields = new HashSet<String>(this.constants.getValues().keySet());
        for (Node s : this.program.getStatements()) {
            if (s.op.equals("decl") && s.val != null) {
                for (Node v : s.kids) {
                    field(out, fields, (Type) s.val, (String) v.val);
                }
            }
        }
        for (String name : this.externals.getVariableNames()) {
            Type t = this.externals.get(name).getType();
            if (t != null) {
                field(out, fields, t, name);
            }
        }
        String src = this.program.getSource().replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
        out.println("    private interface Src {");
        out.println("        String S = \"" + src + "\";");
        out.println("    }");
        out.println("    static {");
        out.println("        org.obvotec.jmatx.MaTXDriver.call(" + this.className + ".class, Src.S, null);");
        out.println("    }");
        out.println("    public static void init() {");
        out.println("    }");
        for (Function f : this.program.getFunctions().toList()) {
            Type rt = f.getReturnType().getType();
            StringBuilder params = new StringBuilder();
            StringBuilder args = new StringBuilder();
            List<Variable> a = f.getArguments();
            for (int i = 0; i < a.size(); i++) {
                params.append(i > 0 ? ", " : "").append(a.get(i).getDeclaredType().getJavaFieldType()).append(' ').append(a.get(i).getName());
                args.append(", ").append(a.get(i).getName());
            }
            out.println("    public static " + rt.getJavaFieldType() + " " + f.getName() + "(" + params + ") {");
            String call = "org.obvotec.jmatx.MaTXDriver.call(" + this.className + ".class, Src.S, \"" + f.getMatxName() + "\"" + args + ")";
            if (rt == Type.VOID) {
                out.println("        " + call + ";");
            } else if (rt == Type.INTEGER || rt == Type.REAL) {
                out.println("        return ((Number) " + call + ")." + rt.getJavaName() + "Value();");
            } else {
                out.println("        return (" + rt.getJavaFieldType() + ") " + call + ";");
            }
            out.println("    }");
        }
        out.println("}");
        out.flush();
    }

    private static void field(PrintWriter out, Set<String> done, Type t, String name) {
        if (done.add(name)) {
            out.println("public static " + t.getJavaFieldType() + " " + name + ";");
        }
    }
}
