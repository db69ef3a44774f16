/*
 * Builds, as a string, the Java source of a class that binds the functions of a native library
 * through JNA. The constructor fills each part in turn: imports, a NativeLibrary field, a
 * constructor that loads the library by name and registers the class's native methods with it, and
 * a fixed list of native method declarations. setSourceCode then joins the package line, the
 * imports and these parts into one class, which getSourceCode returns.
 */
package org.obvotec.jamox.action.realtime.source;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RTTaskCodeGenerator implements ClassGenerator {

	/**
	 * Each part is built by its setter and read only by setSourceCode. Changing a part after
	 * construction therefore has no effect on getSourceCode until setSourceCode runs again.
	 */
	private String importCode;
	private String className;
	private String variable;
	private String nativeMethodsCode;
	private String methodsCode;
	private String sourceCode;
	private String packageName;

	public RTTaskCodeGenerator(String packageName, String className) {
		// setClassName must run before setMethodsCode, which writes the class name into the
		// generated constructor. setSourceCode must run last because it reads every other part.
		setPackageName(packageName);
		setImportCode();

		setClassName(className);
		setVariable();

		setMethodsCode();
		setNativeMethodsCode();
		setSourceCode();

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.obvotec.jamox.action.realtime.source.ClassGenerator#setNativeMethodsCode()
	 */
	@Override
	public void setNativeMethodsCode() {
		// JNA binds each declared name and signature to the library function of the same name, so
		// this list has to match what the loaded library exports. MatxMatrix and MatxString
		// resolve through the generated imports.
		final StringWriter strWriter = new StringWriter();
		final PrintWriter priWriter = new PrintWriter(strWriter);
		try {
			priWriter.println("public native int main();");
			priWriter.println();
			priWriter.println("public native void matrix_init();");
			priWriter.println();
			priWriter.println("public native void variables_init();");
			priWriter.println();
			priWriter.println("public native void set_task();");
			priWriter.println();
			priWriter.println("public native void pendulum_init();");
			priWriter.println();
			priWriter.println("public native void sensor_init();");
			priWriter.println();
			priWriter.println("public native void actuator_init();");
			priWriter.println();
			priWriter.println("public native void actuator(double data);");
			priWriter.println();
			priWriter.println("public native void rtStart();");
			priWriter.println();
			priWriter.println("public native void rtStop();");
			priWriter.println();
			priWriter.println("public native void machine_stop();");
			priWriter.println();
			priWriter.println("public native void break_task();");
			priWriter.println();
			priWriter.println("public native MatxMatrix getInput();");
			priWriter.println();
			priWriter.println("public native MatxMatrix getOutput();");
			priWriter.println();
			priWriter.println("public native MatxMatrix getLog();");
			priWriter.println();
			priWriter.println("public native double getTime();");
			priWriter.println();
			priWriter.println("public native void setLogging(int logMode);");
			priWriter.println();
			priWriter.println("public native void setActuator(int actMode);");
			priWriter.println();
			priWriter.println("public native void finalize();");
			priWriter.println();
			priWriter.println("public native void saveData(MatxString filename);");
			priWriter.println();
			priWriter.println("public native double getPosition();");
			priWriter.println();
			priWriter.println("public native double getRadian();");
			priWriter.println();

			this.nativeMethodsCode = strWriter.toString();

			priWriter.close();
		} finally {
			if (priWriter != null) {
				priWriter.close();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.obvotec.jamox.action.realtime.source.ClassGenerator#setPackageName(java
	 * .lang.String)
	 */
	@Override
	public void setPackageName(String name) {
		this.packageName = name;
	}

	/*
	 * (non-Javadoc)
	 * @see org.obvotec.jamox.action.realtime.source.ClassGenerator#setImportCode()
	 */
	@Override
	public void setImportCode() {
		final StringWriter strWriter = new StringWriter();
		final PrintWriter priWriter = new PrintWriter(strWriter);
		try {
			// Supplies MatxMatrix and MatxString for the native signatures, and NativeLibrary and
			// Native for the generated constructor.
			priWriter.println("import org.obvotec.jamox.rcp.realtime.matx.MatxMatrix;");
			priWriter.println("import org.obvotec.jamox.rcp.realtime.matx.MatxString;");
			priWriter.println();
			priWriter.println("import com.sun.jna.NativeLibrary;");
			priWriter.println("import com.sun.jna.Library;");
			priWriter.println("import com.sun.jna.Native;");

			this.importCode = strWriter.toString();

			priWriter.close();
		} finally {
			if (priWriter != null) {
				priWriter.close();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.obvotec.jamox.action.realtime.source.ClassGenerator#getSourceCode()
	 */
	@Override
	public String getSourceCode() {
		return this.sourceCode;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.obvotec.jamox.action.realtime.source.ClassGenerator#setClassName(java.
	 * lang.String)
	 */
	@Override
	public void setClassName(String name) {
		// The name is only stored here. The generated constructor and source keep the old name
		// until setMethodsCode and setSourceCode run again.
		this.className = name;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.obvotec.jamox.action.realtime.source.ClassGenerator#setSourceCode()
	 */
	@Override
	public void setSourceCode() {
		final StringWriter strWriter = new StringWriter();
		final PrintWriter priWriter = new PrintWriter(strWriter);
		try {
			// Parts are joined in the order a Java source file needs: package, imports, then the
			// class with its field, constructor and native declarations.
			priWriter.println("package " + this.packageName + ";");
			priWriter.println();
			priWriter.println(this.importCode);
			priWriter.println();
			priWriter.println("public class " + this.className + " {");
			priWriter.println();
			priWriter.println(this.variable);
			priWriter.println();
			priWriter.println(this.methodsCode);
			priWriter.println();
			priWriter.println(this.nativeMethodsCode);
			priWriter.println();
			priWriter.println("}");

			this.sourceCode = strWriter.toString();

			priWriter.close();
		} finally {
			if (priWriter != null) {
				priWriter.close();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.obvotec.jamox.action.realtime.source.ClassGenerator#getClassName()
	 */
	@Override
	public String getClassName() {
		return this.className;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.obvotec.jamox.action.realtime.source.ClassGenerator#setMethodsCode()
	 */
	@Override
	public void setMethodsCode() {
		final StringWriter strWriter = new StringWriter();
		final PrintWriter priWriter = new PrintWriter(strWriter);
		try {
			// The generated constructor takes a library name, keeps the loaded NativeLibrary in
			// the field from setVariable, and registers this class's native methods against it. If
			// the library cannot be found, the constructor throws.
			priWriter.println("public " + this.className + "(String libraryName){");
			priWriter.println("this.library = NativeLibrary.getInstance(libraryName);");
			priWriter.println("Native.register(this.library);");
			priWriter.println("}");
			this.methodsCode = strWriter.toString();

			priWriter.close();
		} finally {
			if (priWriter != null) {
				priWriter.close();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.obvotec.jamox.action.realtime.source.ClassGenerator#setVariable()
	 */
	@Override
	public void setVariable() {
		final StringWriter strWriter = new StringWriter();
		final PrintWriter priWriter = new PrintWriter(strWriter);
		try {
			// This field name must match the this.library references written by setMethodsCode.
			priWriter.println("private NativeLibrary library;");
			this.variable = strWriter.toString();

			priWriter.close();
		} finally {
			if (priWriter != null) {
				priWriter.close();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.obvotec.jamox.action.realtime.source.ClassGenerator#getPackageName()
	 */
	@Override
	public String getPackageName() {
		return this.packageName;
	}

}
