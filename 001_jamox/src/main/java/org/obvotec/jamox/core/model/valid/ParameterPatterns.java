package org.obvotec.jamox.core.model.valid;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * パラメータのパターンを定義するクラス。
 */
public class ParameterPatterns {

  /** 文字列のパターン。 */
  public static final IParameterPattern<String> STRING = new StringParameterPattern();

  /** 変数のパターン。 */
  public static final IParameterPattern<String> VARIABLE = new VariableParameterPattern();

  /** 実数のパターン。 */
  public static final IParameterPattern<Double> DOUBLE = new DoubleParameterPattern();

  /** 整数のパターン。 */
  public static final IParameterPattern<Integer> INTEGER = new IntegerParameterPattern();

  /** 自然数のパターン。 */
  public static final IParameterPattern<Integer> NATURAL_NUMBER = new NaturalNumberParameterPattern();

  /** 実数行列のパターン。 */
  public static final IParameterPattern<DoubleMatrix> REAL_MATRIX = new RealMatrixParameterPattern();

  /** 複素数行列のパターン。 */
  public static final IParameterPattern<DoubleComplexMatrix> COMPLEX_MATRIX = new ComplexMatrixParameterPattern();

  /** 行列のパターン。 */
  public static final IParameterPattern<Matrix< ? , ? >> MATRIX = new MatrixParameterPattern();

  /** 実数のベクトルのパターン。 */
  public static final IParameterPattern<DoubleMatrix> REAL_COLUMN_VECTOR = new RealColumnVectorParameterPattern();

  /** 複素数のベクトルのパターン。 */
  public static final IParameterPattern<DoubleComplexMatrix> COMPLEX_COLUMN_VECTOR = new ComplexColumnVectorParameterPattern();

  /** 縦ベクトルのパターン。 */
  public static final IParameterPattern<Matrix< ? , ? >> COLUMN_VECTOR = new ColumnVectorParameterPattern();

  /** 真偽値のパターン。 */
  public static final IParameterPattern<Boolean> BOOLEAN = new BooleanParameterPattern();

  /** 2以上の自然数のパターン。 */
  public static final IParameterPattern<Integer> OVER_TWO_NATURAL_NUMBER = new BoundedIntegerParameterPattern(2, Integer.MAX_VALUE);

  /** 2と3のどちらかを示すためのパターン。 */
  public static final IParameterPattern<Integer> TWO_OR_THREE = new BoundedIntegerParameterPattern(2, 3);

  /** 行列入力用ファイル。 */
  public static final IParameterPattern<String> MATRIX_FILE_INPUT = new FileExtensionParameterPattern(false, "mm", "mat", "mx", "csv");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  /** 行列出力用ファイル。 */
  public static final IParameterPattern<String> MATRIX_FILE_OUTPUT = new FileExtensionParameterPattern(true, "mm", "mat", "mx", "csv");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  /** CSMLファイル。 */
  public static final IParameterPattern<String> CSML_FILE = new FileExtensionParameterPattern("csml");//$NON-NLS-1$

  /** Jamoxファイル。 */
  public static final IParameterPattern<String> JAMOX_FILE = new FileExtensionParameterPattern("jamox");//$NON-NLS-1$

  /** mmファイル。 */
  public static final IParameterPattern<String> MM_FILE = new FileExtensionParameterPattern("mm");//$NON-NLS-1$  

  /** 画像ファイル。 */
  public static final IParameterPattern<String> IMAGE_FILE = new FileExtensionParameterPattern("gif", "jpg", "bmp", "png");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  /** ネイティブライブラリファイル。 */
  public static final IParameterPattern<String> NATIVE_LIBRARY_FILE = new FileParameterPattern();

  /** ネイティブライブラリの関数。 */
  public static final IParameterPattern<String> NATIVE_LIBRARY_FUNCTION = new StringParameterPattern();

  /** Javaクラスのパターン。 */
  public static final IParameterPattern<String> JAVA_CLASS = new JavaClassParameterPattern();

  /** m3dファイル。 */
  public static final IParameterPattern<String> M3D_FILE = new FileExtensionParameterPattern(false, "m3d");//$NON-NLS-1$
  
  /** 乗算と除算の入力パターン。 */
  public static final IParameterPattern<String> PRODUCT_OPERATION_LIST = new RegexStringParameterPattern("[*/]+"); //$NON-NLS-1$

  /** 加算と減算の入力パターン。 */
  public static final IParameterPattern<String> SUM_OPERATION_LIST = new RegexStringParameterPattern("[+-]+"); //$NON-NLS-1$
  
  /** スイッチのパターン。 */
  public static final IParameterPattern<Integer> SWITCH = new SwitchParameterPattern();
  
  /** 接続モードのパターン。 */
  public static final IParameterPattern<Integer> LINK_MODE = new LinkModeParameterPattern();
}
