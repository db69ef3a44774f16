package org.obvotec.jamox.swt.ui;

/**
 * View ID
 */
public class ViewID {

  /**
   * ファイルツリー
   */
  public static final String FILE_TREE = "views.fileTree"; //$NON-NLS-1$

  /**
   * ライブラリコンポーネントツリー
   */
  public static final String LIBRARY_TREE = "views.libraryTree"; //$NON-NLS-1$

  /**
   * ゲイングラフ
   */
  public static final String GAIN_GRAPH = "views.gainGraph"; //$NON-NLS-1$

  /**
   * 位相グラフ
   */
  public static final String PHASE_GRAPH = "views.phaseGraph"; //$NON-NLS-1$

  /**
   * ゲイン余裕・位相余裕
   */
  public static final String GP_MARGIN = "views.GPMargin"; //$NON-NLS-1$

  /**
   * ボード線図パラメータ
   */
  public static final String BODE_PLOT_PARAMETER = "views.bodePlotParameter"; //$NON-NLS-1$

  /**
   * 時間グラフ
   */
  public static final String TIME_GRAPH = "views.timeGraph"; //$NON-NLS-1$

  /**
   * コンソール
   */
  public static final String CONSOLE = "views.console"; //$NON-NLS-1$

  /**
   * システムパラメータ
   */
  public static final String SYSTEM_PARAMETER= "views.systemParameter";  //$NON-NLS-1$

  /**
   * 図形パラメータ
   */
  public static final String FIGURE_PARAMETER= "views.figureParameter";  //$NON-NLS-1$

  /**
   * 基本パラメータ
   */
  public static final String BASIC_PARAMETER= "views.basicParameter";  //$NON-NLS-1$

  /**
   * トラブル表
   */
  public static final String TROUBLE_TABLE= "views.troubleTable";  //$NON-NLS-1$

  /**
   * 変数表
   */
  public static final String VARIABLE_TABLE= "views.variableTable"; //$NON-NLS-1$

  /**
   * ログ
   */
  public static final String LOG = "views.log"; //$NON-NLS-1$

  /**
   * 作図シートのフォルダ
   */
  public static final String BLOCK_DIAGRAM_FOLDER = "views.canvasFolder"; //$NON-NLS-1$
}
