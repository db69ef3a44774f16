package org.obvotec.jamox.core.model;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.parameter.ParameterManager;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * MMEngineの出力結果を解析するクラス.
 */
public class MMEngineParser {

  /**
   * ちゃんと決められたDoubleMatrixで解析できるかだけをテストする.
   * 
   * @param block 呼び出し側のブロック
   * @param expression MMEngineの評価式
   * @return 解析したDoubleMatrix
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static DoubleMatrix parseRealMatrix(BlockModel block, String expression) throws ParameterFormatException, ScriptException {
    // The expression is evaluated first. Only if it yields the expected type are its parameters
    // registered as observed by the block. A NoSuchParameterException from registration becomes a
    // ParameterFormatException. The other block overloads follow the same order.
    DoubleMatrix result = parseRealMatrix(expression);
    try {
      ParameterManager.registerObserverForParameters(block, expression);
    } catch(NoSuchParameterException e) {
      throw new ParameterFormatException(e);
    }
    return result;
  }

  /**
   * ちゃんと決められたDoubleComplexMatrixで解析できるかだけをテストする.
   * 
   * @param block 呼び出し側のブロック
   * @param expression MMEngineの評価式
   * @return 解析したDoubleComplexMatrix
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static DoubleComplexMatrix parseComplexMatrix(BlockModel block, String expression) throws ParameterFormatException, ScriptException {
    DoubleComplexMatrix result = parseComplexMatrix(expression);
    try {
      ParameterManager.registerObserverForParameters(block, expression);
    } catch(NoSuchParameterException e) {
      throw new ParameterFormatException(e);
    }
    return result;
  }

  /**
   * ちゃんとしたMatrixで解析されるかだけをテストする.
   * 
   * @param block 呼び出し側のブロック
   * @param expression MMEngineの評価式
   * @return 解析したMatrix
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static Matrix<?, ?> parseMatrix(BlockModel block, String expression) throws ParameterFormatException, ScriptException {
    Matrix<?, ?> result = parseMatrix(expression);
    try {
      ParameterManager.registerObserverForParameters(block, expression);
    } catch(NoSuchParameterException e) {
      throw new ParameterFormatException(e);
    }
    return result;
  }

  /**
   * 文字列がdoubleに変換できるかどうかをテストする.
   * 
   * @param block 呼び出し側のブロック
   * @param expression MMEngineの評価式
   * @return 解析したdouble値
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static double parseDouble(BlockModel block, String expression) throws ParameterFormatException, ScriptException {
    double result = parseDouble(expression);
    try {
      ParameterManager.registerObserverForParameters(block, expression);
    } catch(NoSuchParameterException e) {
      throw new ParameterFormatException(e);
    }
    return result;
  }

  /**
   * 文字列がintに変換できるかどうかをテストする.
   * 
   * @param block 呼び出し側のブロック
   * @param expression MMEngineの評価式
   * @return 解析したint値
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static int parseInt(BlockModel block, String expression) throws ParameterFormatException, ScriptException {
    int result = parseInt(expression);
    try {
      ParameterManager.registerObserverForParameters(block, expression);
    } catch(NoSuchParameterException e) {
      throw new ParameterFormatException(e);
    }
    return result;
  }

  /**
   * 文字列として解析できるかどうかをテストする.
   * 
   * @param block 呼び出し側のブロック
   * @param expression MMEngineの評価式
   * @return 解析した文字列
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static String parseString(BlockModel block, String expression) throws ParameterFormatException, ScriptException {
    String result = parseString(expression);
    try {
      ParameterManager.registerObserverForParameters(block, expression);
    } catch(NoSuchParameterException e) {
      throw new ParameterFormatException(e);
    }
    return result;
  }

  /**
   * ちゃんと決められたDoubleMatrixで解析されるかだけをテストする.
   * 
   * @param expression MMEngineの評価式
   * @return 解析したDoubleMatrix
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static DoubleMatrix parseRealMatrix(String expression) throws ParameterFormatException, ScriptException {
    // An empty expression never reaches the engine and gives a 0x0 matrix. The expression must not
    // be null, because length() would throw NullPointerException.
    if(expression.length() == 0) {
      return new DoubleMatrix(0, 0);
    }
    Object result = parse(expression);
    if(result instanceof Matrix && result instanceof DoubleMatrix) {
      return (DoubleMatrix)result;
    } else {
      throw new ParameterFormatException(Messages.getString("MMEngineParser.0")); //$NON-NLS-1$
    }
  }

  /**
   * ちゃんと決められたDoubleComplexMatrixで解析されるかだけをテストする.
   * 
   * @param expression MMEngineの評価式
   * @return 解析したDoubleComplexMatrix
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static DoubleComplexMatrix parseComplexMatrix(String expression) throws ParameterFormatException, ScriptException {
    // An empty expression gives a 0x0 complex matrix without calling the engine.
    if(expression.length() == 0) {
      return new DoubleComplexMatrix(0, 0);
    }
    Object result = parse(expression);
    if(result instanceof Matrix && result instanceof DoubleComplexMatrix) {
      return (DoubleComplexMatrix)result;
    } else {
      throw new ParameterFormatException(Messages.getString("MMEngineParser.0")); //$NON-NLS-1$
    }
  }

  /**
   * Matrixで解析されるかだけをテストする.
   * 
   * @param expression MMEngineの評価式
   * @return 解析したMatrix
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static Matrix<?, ?> parseMatrix(String expression) throws ParameterFormatException, ScriptException {
    // Empty text gives a real 0x0 DoubleMatrix. Any other result that is a Matrix is accepted,
    // whatever its element type.
    if(expression.length() == 0) {
      return new DoubleMatrix(0, 0);
    }
    Object result = parse(expression);
    if(result instanceof Matrix) {
      return (Matrix<?, ?>)result;
    } else {
      throw new ParameterFormatException(Messages.getString("MMEngineParser.0")); //$NON-NLS-1$
    }
  }

  /**
   * double値として解析されるかをテストする.
   * 
   * @param expression MMEngineの評価式
   * @return 解析したdouble値
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static double parseDouble(String expression) throws ParameterFormatException, ScriptException {
    // Empty text gives 0 without calling the engine.
    if(expression.length() == 0) {
      return 0;
    }
    Object result = parse(expression);
    if(result instanceof Double) {
      return ((Double)result).doubleValue();
    } else if(result instanceof Integer) {
      return ((Integer)result).intValue();
    } else {
      throw new ParameterFormatException(Messages.getString("MMEngineParser.2")); //$NON-NLS-1$
    }
  }

  /**
   * 値を解析する.
   * 
   * @param expression 評価式
   * @return 解析した値
   * @throws ScriptException 評価できない場合
   */
  public static Object parse(String expression) throws ScriptException {
    // A ScriptException from the engine is passed up unchanged.
    return MMEngine.parse(expression);
  }

  /**
   * int値として解析されるかをテストする.
   * 
   * @param expression MMEngineの評価式
   * @return 解析したint値
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static int parseInt(String expression) throws ParameterFormatException, ScriptException {
    if(expression.length() == 0) {
      return 0;
    }
    Object result = parse(expression);
    // Only an Integer result is accepted. A Double is rejected even if it is a whole number.
    if(result instanceof Integer) {
      return ((Integer)result).intValue();
    } else {
      throw new ParameterFormatException(Messages.getString("MMEngineParser.1")); //$NON-NLS-1$
    }
  }

  /**
   * String値として解析されるかをテストする.
   * 
   * @param expression MMEngineの評価式
   * @return 解析した文字列
   * @throws ParameterFormatException 構文が正しくない場合
   * @throws ScriptException パラメータが解決できない場合
   */
  public static String parseString(String expression) throws ParameterFormatException, ScriptException {
    // Empty text gives "" without calling the engine.
    if(expression.length() == 0) {
      return ""; //$NON-NLS-1$
    }
    Object result = parse(expression);
    if(result instanceof String) {
      return (String)result;
    } else {
      throw new ParameterFormatException(Messages.getString("MMEngineParser.3")); //$NON-NLS-1$
    }
  }
}
