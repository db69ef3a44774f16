/*
 * Writes the variables of a MaTX variable table as MaTX source text. First, createNameValuePair
 * builds a map from name to literal text, skipping built-in constants, final variables and values
 * that cannot be expressed. printDeclarations then emits a type declaration for each mapped name,
 * and printExpression emits one assignment per name. Both passes iterate the same HashMap, so
 * declarations and assignments share one order, but that order is not defined.
 */
package org.obvotec.jamox.core.util;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.obvotec.matj.parser.Variables;
import org.obvotec.matj.parser.statement.symbol.ComplexConstantForInterpreter;
import org.obvotec.matj.parser.statement.symbol.Constant;
import org.obvotec.matj.parser.statement.symbol.MatrixConstantForInterpreter;
import org.obvotec.matj.parser.statement.symbol.Variable;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.matx.MatxObject;

/**
 * MaTXプログラムを保存するクラス
 */
final class MMWriter {

  /**
   * 与えられたVariableテーブルの変数定義をMaTXプログラム言語としてWriterに書き出します。
   * @param output 出力先
   * @param variables Variableテーブル
   */
  static void write(Writer output, Variables variables) {
    // The flush at the end pushes buffered text into the caller's writer without closing it.
    Set<String> variableNames = variables.getVariableNames();
    Map<String, String> nameToValue = createNameValuePair(variables, variableNames);
    PrintWriter pw = new PrintWriter(output);
    printDeclarations(pw, variables, nameToValue);
    // セットされた変数の出力.
    printExpression(pw, nameToValue);
    pw.flush();
  }

  private static Map<String, String> createNameValuePair(Variables variables, Set<String> variableNames) {
    Map<String, String> variableMap = new HashMap<String, String>();
    for (String name : variableNames.toArray(new String[variableNames.size()])) {
      // すでに内部で宣言されている変数は処理をスキップする。
      if (name.equals("MIN_VALUE") || name.equals("MAX_VALUE") || name.equals("Inf") || name.equals("INT_MIN") || name.equals("EPS") || name.equals("MinusInf") || name.equals("NaN") || name.equals("INT_MAX")
          || name.equals("PI") || name.equals("ans")) {
        continue;
      }
      Variable value = variables.get(name);
      String valueString = getMaTXExpression(value.getConstant());
      // Final variables are dropped silently. A non-final variable whose expression comes back
      // null is dropped with a warning naming it.
      if (!value.isFinal()) {
        if (valueString != null) {
          variableMap.put(name, valueString);
        } else {
          JamoxLogger.warn(MessageFormat.format(Messages.getString("MMWriter.0"), name)); //$NON-NLS-1$
        }
      }
    }
    
    return variableMap;
  }

  private static void printExpression(PrintWriter output, Map<String, String> nameToValue) {
    Iterator<Entry<String, String>> entryIterator = nameToValue.entrySet().iterator();
    while (entryIterator.hasNext()) {
      Entry<String, String> entry = entryIterator.next();
      String name = entry.getKey();
      String value = entry.getValue();
      // Each comma in the literal gets a backslash before it: "[1,2]" is written as "[1\,2]",
      // giving the line "a=[1\,2];".
      String escapedValue = value.replaceAll("\\,", "\\\\,");
      output.println(name + "=" + escapedValue + ";");
    }
  }

  /**
   * Matxの変数値を表す文字列を返します．
   * @param object Matxの式
   * @return object に対応する文字列
   */
  private static String getMaTXExpression(Object object) {
    if (object == null) {
      throw new NullPointerException();
    }

    // A Constant is unwrapped to its value first. MaTX objects format themselves, and strings are
    // quoted without escaping.
    Object value = object instanceof Constant ? ((Constant) object).getValue() : object;
    if (value instanceof MatxObject) {
      if (value instanceof MatxList) {
        // The list is changed in place so that toMmString sees plain nfc objects instead of
        // interpreter wrappers.
        replaceConstantForInterperterWithNfcScalar((MatxList) value);
      }
      return ((MatxObject) value).toMmString();
    }

    if (value instanceof String) {
      return "\"" + (String) value + "\"";
    }

    final String valueString = value.toString();
    try {
      // Any other value's toString is accepted only if the engine can parse it. Any Throwable
      // counts as failure and yields null, which the caller treats as not expressible.
      MMEngine.parse(valueString);
      return valueString;
    } catch (final Throwable th) {
      return null;
    }
  }

  /**
   * 与えられたリストの要素について、 ComplexConstantForInterpreterオブジェクト, MatrixConstantForInterpreterオブジェクト が存在する場合にはNfcMatx内のクラスに置換します。
   * @param list 変換するリスト
   */
  private static void replaceConstantForInterperterWithNfcScalar(MatxList list) {
    // The list is indexed from 1, so loop index i reads and writes element i + 1, covering
    // positions 1 through size().
    for (int i = 0; i < list.size(); i++) {
      Object element = list.getObject(i + 1);
      if (element instanceof ComplexConstantForInterpreter) {
        ComplexConstantForInterpreter complexConstant = (ComplexConstantForInterpreter) element;
        list.set(i + 1, complexConstant.getConstant());
      } else if (element instanceof MatrixConstantForInterpreter) {
        MatrixConstantForInterpreter matrixConstant = (MatrixConstantForInterpreter) element;
        list.set(i + 1, matrixConstant.getConstant());
      }
    }
  }

  private static void printDeclarations(PrintWriter output, Variables variables, Map<String, String> nameToValue) {
    Iterator<Entry<String, String>> entryIterator = nameToValue.entrySet().iterator();
    while (entryIterator.hasNext()) {
      final Entry<String, String> entry = entryIterator.next();
      final String name = entry.getKey();
      final Variable variable = variables.get(name);
      // Declarations are chosen by the prefix of the variable's toString and renamed to MaTX type
      // names. "PolynomialMatrix" is tested before "Polynomial", so "PolynomialMatrix p" becomes
      // "PoMatrix p;". A name matching no prefix gets no declaration but still gets its
      // assignment.
      if (variable.toString().startsWith("Matrix")) {
        output.println(variable.toString() + ";");
      } else if (variable.toString().startsWith("int")) {
        output.println(variable.toString().replaceFirst("int", "Integer") + ";");
      } else if (variable.toString().startsWith("double")) {
        output.println(variable.toString().replaceFirst("double", "Real") + ";");
      } else if (variable.toString().startsWith("DoubleComplexNumber")) {
        output.println(variable.toString().replaceFirst("DoubleComplexNumber", "Complex") + ";");
      } else if (variable.toString().startsWith("String")) {
        output.println(variable.toString() + ";");
      } else if (variable.toString().startsWith("PolynomialMatrix")) {
        output.println(variable.toString().replaceFirst("PolynomialMatrix", "PoMatrix") + ";");
      } else if (variable.toString().startsWith("RationalPolynomialMatrix")) {
        output.println(variable.toString().replaceFirst("RationalPolynomialMatrix", "RaMatrix") + ";");
      } else if (variable.toString().startsWith("Polynomial")) {
        output.println(variable.toString() + ";");
      } else if (variable.toString().startsWith("RationalPolynomial")) {
        output.println(variable.toString().replaceFirst("RationalPolynomial", "Rational") + ";");
      }
    }
  }
}
