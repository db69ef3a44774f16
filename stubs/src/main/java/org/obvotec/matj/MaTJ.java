/* Replacement for the maker's MaTX translator library org.obvotec.matj: MaTX to Java translation and compilation. */
package org.obvotec.matj;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.obvotec.matj.compiler.JavaCompileException;
import org.obvotec.matj.modelfactory.MaTJModelFactory;
import org.obvotec.matj.parser.MMFile;
import org.obvotec.matj.parser.Parser;
import org.obvotec.matj.parser.ParserError;

/** Translates MaTX into Java classes and compiles them into one class loader shared by all generated classes. */
public class MaTJ {
    private static final File OUT;
    private static final URLClassLoader LOADER;

    static {
        try {
            OUT = Files.createTempDirectory("matj").toFile();
            LOADER = new URLClassLoader(new URL[] { OUT.toURI().toURL() }, MaTJ.class.getClassLoader());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private String classPath = "";

    /**
     * Parses MaTX; the external variables and constants come from the factory named by the system property
     * {@code java.MODEL_FACTORY} (default {@link MaTJModelFactory}).
     * @param fileName {@code <ClassName>.mm}
     * @param source MaTX source
     * @return the parsed file
     * @throws ParserError on a syntax error or an unusable model factory
     */
    public MMFile parse(String fileName, Reader source) throws ParserError {
        try {
            Parser p = new Parser(fileName, Parser.read(source));
            String name = System.getProperty("java.MODEL_FACTORY", MaTJModelFactory.class.getName());
            MaTJModelFactory f = (MaTJModelFactory) Class.forName(name).getDeclaredConstructor().newInstance();
            String base = new File(fileName).getName();
            return new MMFile(base.contains(".") ? base.substring(0, base.lastIndexOf('.')) : base, p, f.createVariables(), f.createConstants());
        } catch (IOException | ReflectiveOperationException e) {
            throw new ParserError(fileName + ": " + e);
        }
    }

    /** @param classPath extra compile class path (File.pathSeparator list) */
    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    /**
     * Compiles a generated class into the shared class loader.
     * @param className simple class name (default package)
     * @param javaSource Java source
     * @throws JavaCompileException with the compiler's diagnostics
     */
    public void runJavaCompiler(String className, String javaSource) throws JavaCompileException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new JavaCompileException("no Java compiler available (a JDK is required)");
        }
        JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///" + className + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return javaSource;
            }
        };
        StringBuilder cp = new StringBuilder(OUT.getPath());
        for (String e : (this.classPath + File.pathSeparator + System.getProperty("java.class.path")).split(File.pathSeparator)) {
            cp.append(e.isEmpty() ? "" : File.pathSeparator + e);
        }
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        boolean ok = compiler.getTask(null, null, diagnostics, Arrays.asList("-d", OUT.getPath(), "-classpath", cp.toString(), "-nowarn", "-proc:none"), null,
                Collections.singletonList(file)).call();
        if (!ok) {
            throw new JavaCompileException(className + ": " + diagnostics.getDiagnostics());
        }
    }

    /**
     * @param className simple class name
     * @return the compiled class from the shared loader
     * @throws ClassNotFoundException if it was not compiled
     */
    public static Class<?> getCompiledClass(String className) throws ClassNotFoundException {
        return Class.forName(className, true, LOADER);
    }
}
