/*
 * Static facade over a single MaTXDriver shared by the whole application. eval and parse first
 * collect system and global parameter names from the code. When the parameter manager is enabled,
 * they substitute those parameters through ParameterManager, run the driver, and then remove the
 * parameters again in a finally block. The remaining methods delegate variable access, loading,
 * clearing and settings to the same driver. getXML and setXML round-trip the external variables
 * through XMLParameters: each value is written as a MaTX literal and later re-evaluated as an
 * assignment through eval.
 */
package org.obvotec.jamox.core.util;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.script.ScriptException;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.block.parameter.ParameterManager;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;
import org.obvotec.jamox.swt.ui.variable.VariableTable;
import org.obvotec.jmatx.matxengine.ParseException;
import org.obvotec.matj.manager.MaTXFunctionManager;
import org.obvotec.matj.parser.Function;
import org.obvotec.matj.parser.Variables;
import org.obvotec.matj.parser.statement.symbol.Type;
import org.obvotec.matj.parser.statement.symbol.Variable;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleComplexPolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleComplexRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoublePolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * Matxのエンジンクラス．
 * 
 */
public class MMEngine {
  /**
   * Variables stored by put or eval stay in this driver across calls until clear or remove is
   * called.
   */
  private static MaTXDriver engine = new MaTXDriver();
  /**
   * When false, eval and parse pass code to the driver without parameter substitution.
   */
  private static boolean parameterManagerEnebled = true;

  private MMEngine() {
  }

  /**
   * {@link ParameterManager}が有効であるかどうかを判別します．
   * @return 有効のときtrue
   */
  public static boolean isParameterManagerEnebled() {
    return parameterManagerEnebled;
  }

  /**
   * {@link ParameterManager}を設定します
   * @param parameterManagerEnebled 有効のときtrue
   */
  public static void setParameterManagerEnebled(boolean parameterManagerEnebled) {
    MMEngine.parameterManagerEnebled = parameterManagerEnebled;
  }

  /**
   * 使用しているMatxDriverクラスを返します．
   * @return MaTXDriverクラス
   */
  public static MaTXDriver getMaTXDriver() {
    return engine;
  }

  /**
   * ワーキングディレクトリを再設定します
   * @param workingDirectory 新しいディレクトリ
   */
  public static void setWokringDirectory(String workingDirectory) {
    engine.setWorkingDirectory(workingDirectory);
  }

  /**
   * MaTXのシステム設定ファイルを設定します
   * @param url システム設定ファイル
   */
  public static void setSystemSetting(URL url) {
    MaTXFunctionManager.getInstance().setSystemSetting(url);
  }

  /**
   * MaTXのシステム設定ファイル(C言語版)を設定します．
   * @param url システム設定ファイル
   */
  @Deprecated
  public static void setSystemSetting4C(URL url) {
    MaTXFunctionManager.getInstance().setSystemSetting4C(url);
  }

  /**
   * MaTXのシステム設定ファイル(JMaTX版)を設定します．
   * @param url システム設定ファイル
   */
  public static void setSystemSettingForJMaTX(URL url) {
    MaTXFunctionManager.getInstance().setSystemSetting4JMaTX(url);
  }

  /**
   * 現在のワーキングディレクトリを返します．
   * @return 現在使用中のワーキングディレクトリ
   */
  public String getWorkingDirectory() {
    return engine.getWorkingDirectory();
  }

  /**
   * 与えられたMatxの式を評価します．
   * @param code Matxのコード
   * @return 評価結果の最後の項
   * @throws ScriptException スクリプトエラー発生時
   */
  public static Object eval(final String code) throws ScriptException {
    // コードの前処理
    String newCode = code;
    // Names are collected from the unmodified code, so the same sets drive both the substitution
    // and the cleanup in finally.
    final Set<String> systemParameters = ParameterManager.getSystemParameters(code);
    final Set<String> globalParameters = ParameterManager.getGlobalParameters(code);

    try {
      // Each substitution step is skipped when its set is empty. Global substitution runs on the
      // output of system substitution, so the order matters when both are present.
      if (parameterManagerEnebled) {
        if (systemParameters.size() != 0) {
          newCode = ParameterManager.substituteSystemParametersInMatx(newCode, systemParameters);
        }
        if (globalParameters.size() != 0) {
          newCode = ParameterManager.substituteGlobalParametersInMatx(newCode, globalParameters);
        }
      }

      // A terminating semicolon is added only when the trimmed original code lacks one. For
      // example, "a=1" is evaluated as "a=1;", while "a=1; " is passed unchanged.
      if (code.trim().endsWith(";")) {
        return engine.eval(newCode);
      } else {
        return engine.eval(newCode + ";");
      }

    } catch (final NoSuchParameterException e) {
      // A parameter that cannot be resolved surfaces as a ScriptException, the only checked
      // exception eval declares.
      throw new ScriptException(e);

    } finally {
      // コードの後処理
      try {
        // This cleanup runs whether or not the manager is enabled. If it throws, its
        // ScriptException replaces any value or exception coming from the try block.
        ParameterManager.removeSystemParametersInMatx(systemParameters);
        ParameterManager.removeGlobalParametersInMatx(globalParameters);
      } catch (final NoSuchParameterException e) {
        throw new ScriptException(e);
      }
    }
  }

  /**
   * Matxのコードをパースします．
   * @param sequence 入力コード
   * @return パース結果
   * @throws ScriptException パースエラー発生時
   */
  public static Object parse(final CharSequence sequence) throws ScriptException {
    final String code = sequence.toString();
    String newCode = code;
    final Set<String> systemParameters = ParameterManager.getSystemParameters(code);
    final Set<String> globalParameters = ParameterManager.getGlobalParameters(code);

    try {
      if (parameterManagerEnebled) {
        if (systemParameters.size() != 0) {
          newCode = ParameterManager.substituteSystemParametersInMatx(newCode, systemParameters);
        }
        if (globalParameters.size() != 0) {
          newCode = ParameterManager.substituteGlobalParametersInMatx(newCode, globalParameters);
        }
      }
      // The semicolon is appended unconditionally here, so "x;" is parsed as "x;;".
      return engine.parse(newCode + ";");

    } catch (final NoSuchParameterException e) {
      throw new ScriptException(e);

    } finally {
      // Unlike eval, cleanup runs only when the parameter manager is enabled.
      if (parameterManagerEnebled) {
        try {
          ParameterManager.removeSystemParametersInMatx(systemParameters);
          ParameterManager.removeGlobalParametersInMatx(globalParameters);
        } catch (final NoSuchParameterException e) {
          throw new ScriptException(e);
        }
      }
    }
  }

  /**
   * Matxからの出力を取得します．
   * @return 出力を表す文字列
   */
  public static String getOutput() {
    return engine.getOutput();
  }

  /**
   * Matxからのエラーを取得します．
   * @return エラーを表す文字列
   */
  public static String getError() {
    return engine.getError();
  }

  /**
   * エンジンを初期化します．
   * @throws ScriptException スクリプトでエラーを検出
   */
  public static void initialize() throws ScriptException {
    // Parsing a trivial expression runs the driver once, so it is set up before any real code
    // arrives.
    engine.parse("0;");
    JamoxLogger.info(Messages.getString("MMEngine.0")); //$NON-NLS-1$
  }

  /**
   * エンジンをクリアします．
   */
  public static void clear() {
    engine.clear();
  }

  /**
   * 与えられた文字列で表される変数を与えられたオブジェクトとしてエンジンに登録．
   * @param name 確保する変数名 
   * @param value 格納する値
   */
  public static void put(final String name, final Object value) {
    engine.put(name, value);
  }

  /**
   * 与えられた変数名に対して保存されている変数のオブジェクトを返します．
   * @param name Matx変数名
   * @return Matx変数の値
   */
  public static Object get(final String name) {
    return engine.get(name);
  }

  /**
   * Matxの変数をエンジンから削除します．
   * @param variableName 変数
   */
  public static void remove(final String variableName) {
    engine.remove(variableName);
  }

  /**
   * Matxプログラムのファイルを読み込みます．
   * @param mmFileName Matxプログラムのファイル
   * @throws IOException IOエラーが発生した場合
   * @throws ParseException 解析エラーが発生した場合
   */
  public static void load(final String mmFileName) throws IOException, ParseException {
    engine.load(mmFileName);
  }

  /**
   * Reader形式で与えられたMatxのソースコードを読み込みます．
   * @param reader Matxのリーダー
   * @throws ParseException パース時にエラーが発生した場合
   */
  public static void load(final Reader reader) throws ParseException {
    engine.load(reader);
  }

  /**
   * 変数の定義をMatxのプログラムとして書き出します．
   * @param writer MatxのWriter
   */
  public static void storeVariables(Writer writer) {
    MMWriter.write(writer, getVariableTable());
  }

  /**
   * 外部変数のテーブルを返します．
   * @return 変数のテーブル
   */
  public static Set<Variable> getExternalVariableTable() {
    // Names with no Variable entry are skipped. The HashSet gives no defined order, and the caller
    // getXML iterates it as is.
    final Set<Variable> variableSet = new HashSet<Variable>();
    final Variables variables = engine.getExternalVariableTable();
    for (final String vName : variables.getExternalVariableNames()) {
      final Variable variable = variables.get(vName);
      if (variable == null) {
        continue;
      }
      variableSet.add(variable);
    }
    return variableSet;
  }

  /**
   * @return functionテーブル
   */
  public static List<Function> getFunctionTable() {
    return engine.getFunctionTable().toList();
  }

  /**
   * @return variableテーブル
   */
  public static Variables getVariableTable() {
    return engine.getVariableTable();
  }

  /**
   * 変数の定義をXMLに書き出します．
   * @return 変数をあらわすXMLオブジェクト
   */
  public static XMLParameters getXML() {
    // Builds one XMLParameters named "systemParameter", holding one XMLParam per external variable
    // with its value as MaTX literal text.
    ObjectFactory objFactory = new ObjectFactory();
    XMLParameters xmlSysParam = objFactory.createXMLParameters();
    xmlSysParam.setName("systemParameter"); //$NON-NLS-1$
    for (Variable variable : getExternalVariableTable()) {
      XMLParam xmlParam = objFactory.createXMLParam();
      xmlParam.setName(variable.getName());
      String value = ""; //$NON-NLS-1$
      // Each type selects a cast and a formatter. Matrix, polynomial, rational and complex values
      // use toMmString; ARRAY values are also treated as DoubleMatrix; INTEGER and REAL use Java
      // toString; any other type stores a null value.
      if (variable.getType() == Type.REAL_MATRIX) {
        DoubleMatrix mat = (DoubleMatrix) variable.getValue().getValue();
        value = ((MatxObject) mat).toMmString();
      } else if (variable.getType() == Type.COMPLEX_MATRIX) {
        DoubleComplexMatrix mat = (DoubleComplexMatrix) variable.getValue().getValue();
        value = ((MatxObject) mat).toMmString();
      } else if (variable.getType() == Type.REAL_POLYNOMIAL_MATRIX) {
        DoublePolynomialMatrix mat = (DoublePolynomialMatrix) variable.getValue().getValue();
        value = ((MatxObject) mat).toMmString();
      } else if (variable.getType() == Type.COMPLEX_POLYNOMIAL_MATRIX) {
        DoubleComplexPolynomialMatrix mat = (DoubleComplexPolynomialMatrix) variable.getValue().getValue();
        value = ((MatxObject) mat).toMmString();
      } else if (variable.getType() == Type.REAL_RATIONAL_MATRIX) {
        DoubleRationalPolynomialMatrix mat = (DoubleRationalPolynomialMatrix) variable.getValue().getValue();
        value = ((MatxObject) mat).toMmString();
      } else if (variable.getType() == Type.COMPLEX_RATIONAL_MATRIX) {
        DoubleComplexRationalPolynomialMatrix mat = (DoubleComplexRationalPolynomialMatrix) variable.getValue().getValue();
        value = ((MatxObject) mat).toMmString();
      } else if (variable.getType() == Type.ARRAY) {
        DoubleMatrix mat = (DoubleMatrix) variable.getValue().getValue();
        value = ((MatxObject) mat).toMmString();
      } else if (variable.getType() == Type.INTEGER) {
        Integer val = (Integer) variable.getValue().getValue();
        value = val.toString();
      } else if (variable.getType() == Type.REAL) {
        Double val = (Double) variable.getValue().getValue();
        value = val.toString();
      } else if (variable.getType() == Type.COMPLEX) {
        DoubleComplexNumber val = (DoubleComplexNumber) variable.getValue().getValue();
        value = ((MatxObject) val).toMmString();
      } else if (variable.getType() == Type.POLYNOMIAL) {
        DoublePolynomial val = (DoublePolynomial) variable.getValue().getValue();
        value = ((MatxObject) val).toMmString();
      } else if (variable.getType() == Type.RATIONAL) {
        DoubleRationalPolynomial val = (DoubleRationalPolynomial) variable.getValue().getValue();
        value = ((MatxObject) val).toMmString();
      } else if (variable.getType() == Type.STRING) {
        String val = (String) variable.getValue().getValue();
        // Strings are quoted and each line separator becomes "%n". On a platform using "\n", the
        // value a, newline, b is stored as "a%nb" inside the quotes.
        value = "\"" + val.replaceAll(System.getProperty("line.separator"), "%n") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
      } else {
        value = null;
      }
      xmlParam.setValue(value);
      xmlSysParam.getParams().add(xmlParam);
    }
    return xmlSysParam;
  }

  /**
   * XMLからの変数の定義を設定します．
   * @param parameter Matxの環境の変数
   * @throws ScriptException エラー処理
   */
  public static void setXML(XMLParameters parameter) throws ScriptException {
    // The variable table view is looked up through the UI and used only if it is a VariableTable.
    // Refreshes are suspended during the bulk assignments and done once at the end.
    Object obj = Jamox.getInstance().getUI().getView("views.variableTable"); //$NON-NLS-1$
    VariableTable table = null;
    if (obj instanceof VariableTable) {
      table = (VariableTable) obj;
    }
    if (table != null) {
      table.setNeedUpdate(false);
    }

    for (XMLParam param : parameter.getParams()) {
      // Each parameter is replayed as "name=value" through eval, so parameter substitution applies
      // to it. Only a "%n" at the very end of the value is turned back into the line separator.
      eval(param.getName() + "=" + param.getValue().replaceAll("%n$", System.getProperty("line.separator"))); //$NON-NLS-1$ //$NON-NLS-2$
    }

    if (table != null) {
      table.setNeedUpdate(true);
      table.update();
    }
  }
}
