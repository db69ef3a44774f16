/*
 * Turns a MaTX source file into a compiled Java system block and wraps it in a
 * DoubleSystemBuilder. getControlSystem parses the file, renames the state and output equations,
 * and writes the result as Java source. It then patches that text: it adds an extends clause,
 * turns the init() header into a constructor and adds an adapter outputEq overload. The patched
 * source is written to the temp directory, compiled through MaTJ and instantiated by reflection.
 * Two static fields, a class-name counter and a class-path flag, are shared by every call.
 */
package org.obvotec.jamox.core.util;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.obvotec.matj.MaTJ;
import org.obvotec.matj.compiler.JavaCompileException;
import org.obvotec.matj.parser.Function;
import org.obvotec.matj.parser.Functions;
import org.obvotec.matj.parser.Header;
import org.obvotec.matj.parser.MMFile;
import org.obvotec.matj.parser.ParserError;
import org.obvotec.matj.parser.Signature;
import org.obvotec.matj.parser.mmfile.MMFileParser;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * Matxのファイルからブロックに相当するDoubleSystem型を取得するためのクラス。
 * 
 */
public final class MM2ControlSystem {
  /**
   * Read once when the class loads. tmpDir receives the generated .java files and is also added to
   * the class path; br is the line separator placed in the generated adapter code.
   */
  private static final String tmpDir = System.getProperty("java.io.tmpdir");
  private static final String separator = System.getProperty("file.separator");
  private static final String pathSeparator = System.getProperty("path.separator");
  private static final String br = System.getProperty("line.separator");

  /**
   * id gives each generated class a distinct name, and classpathAdded limits the class path change
   * to once per JVM.
   */
  private static int id = 0;
  private static boolean classpathAdded = false;

  private static void addTempDirToClasspath() {
    if (classpathAdded) {
      return;
    }

    // Appends the temp directory to java.class.path. For example, with ":" as path separator and
    // "/tmp" as temp directory, "lib/a.jar" becomes "lib/a.jar:/tmp".
    System.setProperty("java.class.path", System.getProperty("java.class.path") + pathSeparator + tmpDir);
    classpathAdded = true;
  }

  /**
   * Matxのファイル名からブロックに相当するDoubleSystem型を取得します。
   * 
   * @param mmFileName Matxのファイル名
   * @param inputSize 入力の数
   * @param outputSize 出力の数
   * @param stateNumber 状態の数
   * @param dynamicSystem 動的システムか否か
   * @param inputRequired システムの方程式が引数に入力を要求するか否か
   * @param hasDirectpart system matx functionがdirect partを持つか否か
   * @return {@link DoubleSystemBuilder}オブジェクト
   * @throws FileNotFoundException ファイルが存在しない場合
   * @throws IOException I/Oでエラーが起きた場合
   * @throws ClassNotFoundException クラスがロードできなかった場合
   * @throws SecurityException セキュリティマネージャーがメンバまたはコンストラクタにアクセスできないようにした場合
   * @throws NoSuchMethodException メソッドが見つからなかった場合
   * @throws IllegalArgumentException 引数が異なっていた場合
   * @throws InstantiationException インスタンス化できなかった場合
   * @throws IllegalAccessException アクセスできなかった場合
   * @throws InvocationTargetException 呼び出し先で例外が発生した場合
   * @throws ParserError 解析できなかった場合
   */
  public static DoubleSystemBuilder getControlSystem(String mmFileName, int inputSize, int outputSize, int stateNumber, boolean dynamicSystem, boolean inputRequired, boolean hasDirectpart) throws FileNotFoundException, IOException, ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, ParserError {
    addTempDirToClasspath();

    // The counter is incremented before use, so the first class from "/m/plant.mm" is named
    // "plant1" and a second load of the same file gives "plant2"; a class name is never reused
    // within one run.
    id++;
    final String baseName = getBaseName(mmFileName) + id;
    final String javaFileName = tmpDir + separator + baseName + ".java";

    // mm -> java
    final StringWriter javaSource = new StringWriter();
    MMFileParser parser = new MMFileParser(mmFileName);
    MMFile mmFile = parser.parse(mmFileName);
    // The generated class takes the numbered name, and the later search for "public class " +
    // baseName relies on this.
    mmFile.setClassName(baseName);
    Header imports = mmFile.getImports();

    // The abstract superclass is imported here so that the extends clause inserted into the text
    // below resolves when compiled.
    if (dynamicSystem) {
      imports.add("org.obvotec.tool.control.system.continuous.AbstractContinuousDynamicSystem");
    } else {
      imports.add("org.obvotec.tool.control.system.continuous.AbstractContinuousStaticSystem");
    }

    mmFile.setImports(imports);

    //state_eq
    final Functions mmfuncs = mmFile.getFunctions();
    final List<String> stateEqArgumentTypes = Arrays.asList("Real", "Matrix", "Matrix");
    final Signature stateEqSignature = new Signature("state_eq", stateEqArgumentTypes);
    // The function is found by name plus exact argument types (Real, Matrix, Matrix) and renamed
    // to the Java method name stateEq; output_eq is handled the same way below with (Real,
    // Matrix).
    final Function stateEq = mmfuncs.get(stateEqSignature);

    stateEq.setName("stateEq");

    //output_eq
    final List<String> outputEqArgumentTypes = Arrays.asList("Real", "Matrix");
    final Signature outputEqSignature = new Signature("output_eq", outputEqArgumentTypes);
    final Function outputEq = mmfuncs.get(outputEqSignature);

    outputEq.setName("outputEq");

    // A two-argument state equation cannot receive the input u, so a request with inputRequired is
    // rejected before any Java is produced.
    if (stateEq.getArguments().size() == 2 && inputRequired) {
      throw new IllegalArgumentException(Messages.getString("MM2ControlSystem.14")); //$NON-NLS-1$
    }
    mmFile.write(new PrintWriter(javaSource), false);

    //java
    StringBuffer systemJavaSource = javaSource.getBuffer();
    final String keyword = "public class " + baseName;
    String constructorMsg;
    String superCall;
    if (dynamicSystem) {
      // Inserts the clause one character past the class name, that is, after the following space:
      // "public class plant1 {" becomes "public class plant1 extends
      // AbstractContinuousDynamicSystem {". The constructor header and super call chosen here must
      // match the constructor that is looked up by reflection further down.
      systemJavaSource.insert(systemJavaSource.indexOf(keyword) + keyword.length() + 1, "extends AbstractContinuousDynamicSystem ");
      constructorMsg = "(int inputNumber, int outputNumber, int stateNumber) {";
      superCall = "    super(inputNumber,outputNumber,stateNumber);";
    } else {
      systemJavaSource.insert(systemJavaSource.indexOf(keyword) + keyword.length() + 1, "extends AbstractContinuousStaticSystem ");
      constructorMsg = "(int inputNumber, int outputNumber) {";
      superCall = "    super(inputNumber,outputNumber);";
    }

    String anotherOutputEq;
    // Both outputEq arities end up in the class. With inputRequired, a two-argument overload
    // forwards to the three-argument one with u = null. Otherwise, a three-argument overload drops
    // u and calls the two-argument one.
    if (inputRequired) {
      anotherOutputEq = br 
          + "  public Matrix outputEq(double t, Matrix x) {" + br 
          + "  Matrix u = null;" + br 
          + "  return outputEq(t, x, u);" + br + "  }" + br;

    } else {
      anotherOutputEq = br 
          + "  public Matrix outputEq(double t, Matrix x, Matrix u) {" + br 
          + "  return outputEq(t, x);" + br + "  }" + br;
    }

    // The overload goes three characters before the end of the text, ahead of the source's closing
    // characters, so it becomes part of the class body.
    systemJavaSource.insert(systemJavaSource.length() - 3, anotherOutputEq);

    // Every occurrence of "static " in the text is removed, which makes the generated functions
    // instance methods of the subclass.
    String newCode = systemJavaSource.toString().replaceAll("static ", "");
    // The regex needs exactly one whitespace character between "init()" and "{". For baseName
    // "plant1" in the dynamic case, the header becomes "public plant1(int inputNumber, int
    // outputNumber, int stateNumber) {" followed by the super call on its own line.
    newCode = newCode.replaceAll("public void init\\(\\)\\s\\{", "public " + baseName + constructorMsg + br + superCall + br + "");
    // javaファイルの書き込み.
    try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(javaFileName)))) {
      bw.write(newCode);
    }

    JamoxLogger.info(newCode);

    try {
      // Compilation uses the in-memory string. A compile error is rethrown as
      // ClassNotFoundException, keeping the original message and cause.
      new MaTJ().runJavaCompiler(baseName, newCode);
    } catch (JavaCompileException e) {
      throw new ClassNotFoundException(e.getMessage(), e);
    }
    final Class<?> systemClass = MaTJ.getCompiledClass(baseName);
    final Class<? extends DoubleSystemOperator> cls = systemClass.asSubclass(DoubleSystemOperator.class);
    // The constructor arity follows dynamicSystem, exactly as in the header produced above;
    // stateNumber is passed only to dynamic systems.
    final Constructor<? extends DoubleSystemOperator> constructor = dynamicSystem ? cls.getConstructor(int.class, int.class, int.class) : cls.getConstructor(int.class, int.class);
    final DoubleSystemOperator ds = dynamicSystem ? constructor.newInstance(inputSize, outputSize, stateNumber) : constructor.newInstance(inputSize, outputSize);
    final DoubleSystemBuilder cs = new DoubleSystemBuilder(ds);

    JamoxLogger.info(cs.toString());

    return cs;
  }

  /**
   * Strips the directory and extension. For "/a/plant.mm" with "/" as separator, start is 2 and
   * end is 8, and substring(3, 8) gives "plant".
   */
  private static String getBaseName(String mmFileName) {
    int start = mmFileName.lastIndexOf(separator);
    int end = mmFileName.lastIndexOf(".");
    if (start < 0) {
      start = 0;
    }

    return mmFileName.substring(start + 1, end);
  }
}
