/*
 * Compiles Java source held in a string and loads the resulting class. compile wraps the source in
 * a file object and runs the system Java compiler through a ClassFileManager built around the
 * standard file manager. It then takes the compiled class from that manager's class loader.
 */
package org.obvotec.jamox.action.realtime.source;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.tools.DiagnosticListener;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class CompileSourceInMemory {

	private JavaCompiler compiler;
	private DiagnosticListener<? super JavaFileObject> listener;
	/**
	 * Result of the most recent compile call. It is false until one succeeds and is set to false
	 * again by a failed compile.
	 */
	private boolean compilable;

	public CompileSourceInMemory() {
		// Returns null on a runtime that does not ship the system Java compiler.
		this.compiler = ToolProvider.getSystemJavaCompiler();
		this.listener = new ErrorListener();
	}

	/**
	 * @param className
	 * @param sourceCode
	 * @return Class
	 */
	public <T> Class<T> compile(String className, String sourceCode) {
		final JavaFileObject fileObject = new JavaSourceFromString(className, sourceCode);
		final List<JavaFileObject> compilationUnits = Arrays.asList(fileObject);

		// Sets bin as the output directory. The classpath is the working directory plus this
		// process's classpath, so the compiled source can refer to the application's classes.
		final List<String> options = Arrays.asList("-d", "bin", "-classpath", "." + File.pathSeparator + System.getProperty("java.class.path"));

		try {
			final StandardJavaFileManager fileManager = this.compiler.getStandardFileManager(this.listener, null, null);
			try {
				final JavaFileManager manager = new ClassFileManager(fileManager);

				try {
					final JavaCompiler.CompilationTask task = this.compiler.getTask(null, manager, this.listener, options, null, compilationUnits);
					this.compilable = task.call();

					if (!this.compilable) {
						throw new RuntimeException("Compile failer : " + className);
					}

					final ClassLoader loader = manager.getClassLoader(null);
					// className must be the binary name with its package, and this cast is
					// unchecked.
					final Class<T> clazz = (Class<T>)loader.loadClass(className);

					return clazz;
				} finally {
					if (manager != null) {
						manager.close();
					}
				}
			} finally {
				if (fileManager != null) {
					fileManager.close();
				}
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
