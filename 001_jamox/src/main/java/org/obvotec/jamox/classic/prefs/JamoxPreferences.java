/*
 * Stores Jamox user settings in the java.util.prefs user node for the package of the Jamox class,
 * through static getter and setter pairs keyed by private string constants. Each getter passes a
 * default that is returned while the key is absent, so a fresh installation reads those defaults.
 * Setters write straight to the shared node. The workspace location differs: it is read from the
 * running Jamox resources rather than the node, and it can only be "set" to its current value.
 */
package org.obvotec.jamox.classic.prefs;

import java.io.File;
import java.util.prefs.Preferences;

import org.eclipse.swt.graphics.FontData;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.resource.Workspace;

/**
 * Jamoxの設定情報を保存・取得するクラス。
 * 
 */
public class JamoxPreferences {
    /**
     * The private constructor blocks instances; all access goes through the static methods.
     */
    private JamoxPreferences() {
    }
    
    /**
     * A single node is created when the class loads and is shared by every accessor. All keys live
     * in one namespace, so each constant must hold a distinct key string.
     */
    private static Preferences prefs = Preferences.userNodeForPackage(Jamox.class);

    /**デバッグモードを示すキー*/
    private final static String DEBUG = "debug";
    /**　ログファイルのパスを示すキー */
    private final static String LOG_FILE_PATH ="logFilePath";
    /** ログレベルを示すキー*/
    private final static String LOG_LEVEL = "logLevel";
    /** Outlineのサイズ */
    private final static String WINDOW_DIVIDE_RATE_OUTLINE = "windowDivideRateOutline";
    /** 変数リストのサイズ */
    private final static String WINDOW_DIVIDE_RATE_TABLE = "windowDivideRateTable";

    /** コンソールのフォント*/
    private final static String CONSOLE_FONT = "consoleFont";
    /** MMエディタのフォント*/
    private final static String MM_EIDTOR_FONT = "mmEditorFont";

    /**　各ブロックのノード番号を表示するか */
    private final static String IS_DISPLAY_NODE_NUMBER = "isDisplayNodeNumber";

    /** 状態方程式を変数として扱うかどうか */
    private final static String IS_STATESPACE_VARIABLE = "isStateSpaceVariable";
    /** 記述子表現を変数として扱うかどうか */
    private final static String IS_DESCRIPTOR_VARIABLE = "isDescriptorVariable";
    /** 伝達関数を変数として扱うかどうか */
    private final static String IS_TRANSFER_FUNCTIION_VARIABLE = "isTransferFunctionVariable";
    /** 各ブロックのタグ名を表示するか */
    private final static String IS_DISPLAY_TAG_NAME = "isDisplayTagName";
    /**　各ブロックのツールチップを表示するか */
    private final static String IS_DISPLAY_TOOL_TIP = "isDispalyToolTip";
    /**　実数の表示フォーマット　*/
    private final static String REAL_FORMAT = "realFormat";
    /**　許容誤差を示すキー　*/
    private final static String TOLERANCE = "1.0E-10";
    
    /**　状態方程式の係数行列A　*/
    private final static String MATRIX_A = "matA";
    /**　状態方程式の係数行列B　*/
    private final static String MATRIX_B = "matB";
    /**　状態方程式の係数行列C　*/
    private final static String MATRIX_C = "matC";
    /**　状態方程式の係数行列D　*/
    private final static String MATRIX_D = "matD";

    /**　記述子システムの係数行列E　*/
    private final static String MATRIX_E = "matE";

    /**　係数行列G　*/
    private final static String MATRIX_G = "matG";

    /** ボード線図をプロット方法に関するキー */
    private final static String IS_BODE_SEPARATE = "isBodeSeparate";


    /** bodeプロットツールの制御用キー */
    private final static String BODE_PLOT_VIEWER = "bodePlotViewer";
    /** Nyquistプロットツールの制御用キー　*/
    private final static String NYQUIST_PLOT_VIEWER = "nyquistPlotViewer";

    /** クラスファイルの位置を示すキー */
    private final static String CLASS_FILE_LOCATION = "classFileLocation";
    /** jamoxファイルの位置を示すキー　*/
    private final static String JAMOX_FILE_LOCATION = "jamoxFileLocation";

  /** csmlファイルの位置を示すキー*/
    private final static String CSML_FILE_LOCATION = "csmlFileLocation";

  /** simulinkファイルの位置を示すキー*/
    private final static String SIMULINK_FILE_LOCATION = "simulinkFileLocation";

    /** 付加的に読み込むクラスパス*/
    private final static String ADDED_CLASS_PATH = "addedClassPath";
    /** jarファイルの中に含まれる付加的に追加するクラスパス*/
    private final static String ADDED_CLASS_PATH_JAR_FILE = "AddedClassPath4JarFile";

    /** 付加的に読み込むライブラリ　*/
    private final static String ADDED_LIBRARY_FILE = "addedLibraryFile";

    /** 接続のチェックを行うかを示すキー　*/
    private final static String DO_CHECK_LINKED = "doCheckLinked";
    /** 重複しているポート番号がないかのチェックを行うかを示すキー　*/
    private final static String DO_CHECK_NOT_DUPLICATED = "doCheckNotDuplicated";
    /** Go ToFromブロックのチェックをするかどうかを示すキー　*/
    private final static String DO_CHECK_GOTO_FROM = "doCheckGoToFrom";
    /** SubSystemブロックのチェックをするかどうかを示すキー　*/
    private final static String DO_CHECK_SUBSYSTEM = "doCheckSubSysetm";
    
    /** リアルタイムコード生成の出力先 */
    private final static String REAL_TIME_CODE_GENERATE_TARGET = "realTimeCodeTarget";
    
    /**
     * デバッグモードかどうかを返します。
     * @return デバッグモードの場合にはtrue
     */
    public static boolean isDebug() {
	// Preferences.getBoolean also returns the default false when the stored text is not "true" or
	// "false".
	return prefs.getBoolean(DEBUG, false);
    }
    
    /**
     * デバッグモードの設定を行います。
     * @param debug デバッグモードにする場合にはtrue
     */
    public static void setDebug(boolean debug) {
	// The value is written at once to the shared node, and the next isDebug call sees it.
	prefs.putBoolean(DEBUG, debug);
    }
    
    /**
     * 現在のログレベルを取得する
     * @return 現在のログレベル
     */
    public static int getLogLevel() {
	// Returns 0 when unset. The int is returned as stored, with no range check.
	return prefs.getInt(LOG_LEVEL, 0);
    }
    
    /**
     * ログレベルを設定します。
     * @param level　設定するログレベル
     */
    public static void setLogLevel(int level) {
	prefs.putInt(LOG_LEVEL, level);
    }
    
    
    /**
     * ログファイル名を取得します。
     * @return ログファイル名
     */
    public static String getLogFilePath() {
	// Returns an empty string, not null, when no path has been stored.
	return prefs.get(LOG_FILE_PATH, "");
    }
    
    /**
     * ログファイルを設定します。
     * @param logfile 設定するログファイル名
     */
    public static void setLogFilePath(String logfile) {
	// A null logfile makes Preferences.put throw NullPointerException, so callers must pass a
	// string.
	prefs.put(LOG_FILE_PATH, logfile);
    }
    

    /**
     * メインウィンドの Outline と変数テーブルの境界値を取得します。
     * @return Outline と変数テーブルの境界値
     */
    public static int[] getOutlineAndVariableTableDivideRate() {
	// Index 0 holds the outline share and index 1 the variable-table share, defaulting to 70 and
	// 30. A new array is built on every call, so callers may modify it.
	int[] result = new int[2];
	result[0] = prefs.getInt(WINDOW_DIVIDE_RATE_OUTLINE, 70);
	result[1] = prefs.getInt(WINDOW_DIVIDE_RATE_TABLE, 30);
	return result;
    }
    
    /**
     * メインウィンドの outline と変数テーブルの境界値を設定します。
     * @param rate 境界値の設定値
     */
    public static void setOutlineAndVariableTableDivideRate(int[] rate) {
	// Arrays of any other length are ignored without error, so the two stored values stay paired.
	// For example, {60, 40} is saved, while {60} changes nothing.
	if(rate.length != 2) return;
	prefs.putInt(WINDOW_DIVIDE_RATE_OUTLINE, rate[0]);
	prefs.putInt(WINDOW_DIVIDE_RATE_TABLE, rate[1]);
    }
    
    /**
     * ワークスペースのパスを取得します。
     * @return ワークスペースのパス
     */
    public static String getWorkspaceLocation() {
	// Read from the live Jamox resources, not from the preferences node; returns null while no
	// workspace exists.
	Workspace workspace = Jamox.getInstance().getResources().getWorkspace();
	if(workspace==null) {
	    return null;
	}
	return workspace.getPath();
    }
    
    /**
     * ワークスペースを設定します。
     * 現在のワークスペースと異なる場所は指定できません。
     * @param location ワークスペースの設置場所
     */
    public static void setWorkspaceLocation(String location) {
	// Requires a current workspace. The paths are compared as File objects, so passing the current
	// path changes nothing, while any other location throws RuntimeException.
	File oldWorkspace = new File(Jamox.getInstance().getResources().getWorkspace().getPath());
	File newWorkspace = new File(location);
	if(!oldWorkspace.equals(newWorkspace)) {
	    throw new RuntimeException("Don't change workspace currently. sorry.");
	}
    }

    public static String getClassFileLocation() {
	// The location getters return ".", the current directory, when nothing has been stored.
	return prefs.get(CLASS_FILE_LOCATION, ".");
    }

    public static void setJamoxFileLocation(String location) {
	// The Jamox, CSML, Simulink and class-file locations each use their own key, so setting one
	// leaves the others unchanged.
	prefs.put(JAMOX_FILE_LOCATION, location);
    }

    public static String getJamoxFileLocation() {
	return prefs.get(JAMOX_FILE_LOCATION, ".");
    }

    public static void setCsmlFileLocation(String location) {
	prefs.put(CSML_FILE_LOCATION, location);
    }

    public static String getCsmlFileLocation() {
	return prefs.get(CSML_FILE_LOCATION, ".");
    }

    public static void setSimulinkFileLocation(String location) {
	prefs.put(SIMULINK_FILE_LOCATION, location);
    }

    public static String getSimulinkFileLocation() {
	return prefs.get(SIMULINK_FILE_LOCATION, ".");
    }
    
    public static void setClassFileLocation(String location) {
	prefs.put(CLASS_FILE_LOCATION, location);
    }
    
    /** 
     * ノード番号を表示するか
     * 否かの判別をします．
     * @return ノード番号を表示しなければ，false
     */
    public static boolean getIsDisplayNodeNumber() {
        // The display flags for node numbers, tag names and tool tips all default to false.
        return prefs.getBoolean(IS_DISPLAY_NODE_NUMBER, false);
    }
    
    /** 
     * ノード番号を表示するか の設定を行います．
     * @param displayingNodeNumber ノード番号を表示するならば，true
     */
    public static void setIsDisplayNodeNumber(boolean displayingNodeNumber) {
        prefs.putBoolean(IS_DISPLAY_NODE_NUMBER, displayingNodeNumber);
    }
    
    /** 
     * タグ名を表示するか
     * 否かの判別をします．
     * @return タグ名を表示しなければ，false
     */
    public static boolean getIsDisplayTagName() {
        return prefs.getBoolean(IS_DISPLAY_TAG_NAME, false);
    }
    
    /** 
     * タグ名を表示するか の設定を行います．
     * @param displayingTag タグ名を表示するならば，true
     */
    public static void setIsDisplayTagName(boolean displayingTag) {
        prefs.putBoolean(IS_DISPLAY_TAG_NAME, displayingTag);
    }
    
    /** 
     * ツールチップを表示するか の設定を行います．
     * @param displayingToolTip ツールチップを表示するならば，true
     */
    public static void setIsDisplayToolTip(boolean displayingToolTip) {
        // The tool-tip flag uses its own key string, separate from the tag-name and node-number
        // flags.
        prefs.putBoolean(IS_DISPLAY_TOOL_TIP, displayingToolTip);
    }
    
    /** 
     * ツールチップを表示するか
     * 否かの判別をします．
     * @return ツールチップを表示しなければ，false
     */
    public static boolean getIsDisplayToolTip() {
        return prefs.getBoolean(IS_DISPLAY_TOOL_TIP, false);
    }
    
    /**
     * ボード線図のViewerの設定を取得する
     * @return Viewerを表す数字
     */
    public static int getBodePlotViewer() {
	// The viewer choice is a plain int that defaults to 0; no range is enforced here.
	return prefs.getInt(BODE_PLOT_VIEWER, 0);
    }
    public static void setBodePlotViewer(int viewer) {
	prefs.putInt(BODE_PLOT_VIEWER, viewer);
    }
    
    public static boolean getIsBodeSeparate() {
	// Defaults to false when the Bode plotting mode has never been set.
	return prefs.getBoolean(IS_BODE_SEPARATE, false);
    }
    public static void setIsBodeSeparate(boolean separate) {
	prefs.putBoolean(IS_BODE_SEPARATE, separate);
    }
    
    /**
     * Nyquistプロットのviewerを取得する
     * @return　viewer
     */
    public static int getNyquistPlotViewer() {
	// Like the Bode viewer, the value is stored as an int with default 0 and is not validated.
	return prefs.getInt(NYQUIST_PLOT_VIEWER, 0);
    }
    public static void setNyquistPlotViewer(int viewer) {
	prefs.putInt(NYQUIST_PLOT_VIEWER, viewer);
    }
    
    public static boolean getIsStateSpaceVariable() {
	// The state-space, descriptor and transfer-function variable flags all default to false and
	// are stored independently.
	return prefs.getBoolean(IS_STATESPACE_VARIABLE, false);
    }
    
    public static void setIsStateSpaceVariable(boolean stateSpaceVariable) {
	prefs.putBoolean(IS_STATESPACE_VARIABLE, stateSpaceVariable);
    }
    
    public static boolean getIsDescriptorVariable() {
	return prefs.getBoolean(IS_DESCRIPTOR_VARIABLE, false);
    }
    
    public static void setIsDescriptorVariable(boolean descriptorVariable) {
	prefs.putBoolean(IS_DESCRIPTOR_VARIABLE, descriptorVariable);
    }
    
    public static boolean getIsTransferFunctionVariable() {
	return prefs.getBoolean(IS_TRANSFER_FUNCTIION_VARIABLE, false);
    }
    
    public static void setIsTransferFunctionVariable(boolean transferFunctionVariable) {
	prefs.putBoolean(IS_TRANSFER_FUNCTIION_VARIABLE, transferFunctionVariable);
    }
    
    public static String getRealFormat() {
	// Returns the stored format text unchanged, or "%15G" when unset; nothing checks that it is a
	// valid format.
	return prefs.get(REAL_FORMAT, "%15G");
    }
    
    public static void setRealFormat(String realFormat) {
	prefs.put(REAL_FORMAT, realFormat);
    }
    
    public static String getTolerance() {
	// The tolerance is kept as a string with default "1.0E-10" and is not parsed here, so any text
	// given to setTolerance is returned as is.
	return prefs.get(TOLERANCE, "1.0E-10");
    }
    
    public static void setTolerance(String tolerance) {
	prefs.put(TOLERANCE, tolerance);
    }
    
    /**
     * 行列Aの名前のアクセッサ
     * @return 行列Aの名前
     */
    public static String getMatrixA() {
	// Each matrix name defaults to its single letter, and a stored name replaces it with no
	// validation.
	return prefs.get(MATRIX_A, "A");
    }

    public static void setMatrixA(String name) {
	prefs.put(MATRIX_A, name);
    }

    /**
     * 行列Bの名前のアクセッサ
     * @return 行列Bの名前
     */
    public static String getMatrixB() {
	return prefs.get(MATRIX_B, "B");
    }

    public static void setMatrixB(String name) {
	prefs.put(MATRIX_B, name);
    }

    /**
     * 行列Cの名前のアクセッサ
     * @return 行列Cの名前
     */
    public static String getMatrixC() {
	return prefs.get(MATRIX_C, "C");
    }

    public static void setMatrixC(String name) {
	prefs.put(MATRIX_C, name);
    }
    
    /**
     * 行列Dの名前のアクセッサ
     * @return 行列Dの名前
     */
    public static String getMatrixD() {
	return prefs.get(MATRIX_D, "D");
    }

    public static void setMatrixD(String name) {
	prefs.put(MATRIX_D, name);
    }

    public static String getMatrixE() {
	return prefs.get(MATRIX_E, "E");
    }

    public static String getMatrixG() {
	// G defaults to "G" and is read and written under its own key.
	return prefs.get(MATRIX_G, "G");
    }
    
    public static void setMatrixG(String name) {
	prefs.put(MATRIX_G, name);
    }
    
    public static String getAddedLibraryFile() {
	// Returns an empty string when unset, so callers get text rather than null.
	return prefs.get(ADDED_LIBRARY_FILE, "");
    }
    
    public static void setAddedLibraryFile(String libraryFile) {
	prefs.put(ADDED_LIBRARY_FILE, libraryFile);
    }
    
    public static String getAddedClassPath() {
	// The class-path setting and the jar-file class-path setting are separate keys, each
	// defaulting to an empty string.
	return prefs.get(ADDED_CLASS_PATH, "");
    }

    public static void setAddedClassPath(String classPath) {
	prefs.put(ADDED_CLASS_PATH, classPath);
    }
    
    public static String getAddedClassPath4JarFile() {
	return prefs.get(ADDED_CLASS_PATH_JAR_FILE, "");
    }

    public static void setAddedClassPath4JarFile(String classPathForJar) {
	prefs.put(ADDED_CLASS_PATH_JAR_FILE, classPathForJar);
    }
    
    public static void setDoCheckLinked(boolean linked) {
        prefs.putBoolean(DO_CHECK_LINKED, linked);
    }
    
    public static boolean getDoCheckLinked() {
        // The model checks default to true, unlike the display flags, so they are enabled until
        // turned off.
        return prefs.getBoolean(DO_CHECK_LINKED, true);
    }
    
    public static void setDoCheckNotDuplicatePortNumber(boolean notDuplicated) {
        prefs.putBoolean(DO_CHECK_NOT_DUPLICATED, notDuplicated);
    }
    
    public static boolean getDoCheckNotDuplicatePortNumber() {
        return prefs.getBoolean(DO_CHECK_NOT_DUPLICATED, true);
    }
    
    public static void setDoCheckGoTo2From(boolean goToFrom) {
        prefs.putBoolean(DO_CHECK_GOTO_FROM, goToFrom);
    }
    
    public static boolean getDoCheckGoTo2From() {
        return prefs.getBoolean(DO_CHECK_GOTO_FROM, true);
    }
    
    public static void setDoCheckSubSystem(boolean subSystem) {
        prefs.putBoolean(DO_CHECK_SUBSYSTEM, subSystem);
    }
    
    public static boolean getDoCheckSubSystem() {
        return prefs.getBoolean(DO_CHECK_SUBSYSTEM, true);
    }
    
    public static void setConsoleFont(FontData fontData) {
	// Stores FontData's string form so that the getter can rebuild the font with the
	// FontData(String) constructor; the two forms must stay compatible.
	prefs.put(CONSOLE_FONT, fontData.toString());
    }
    public static FontData getConsoleFont() {
	// When unset, the built-in descriptor string is parsed. A malformed stored string makes the
	// FontData constructor throw instead of falling back to the default.
	return new FontData(prefs.get(CONSOLE_FONT, "1|ＭＳ ゴシック|9.75|0|WINDOWS|1|-13|0|0|0|400|0|0|0|-128|3|2|1|49|ＭＳ ゴシック"));
    }
    
    public static void setMMEditorFont(FontData fontData) {
	prefs.put(MM_EIDTOR_FONT, fontData.toString());
    }
    public static FontData getMMEditorFont() {
	// Uses the same default descriptor as the console font, but a separate key, so the two fonts
	// can differ.
	return new FontData(prefs.get(MM_EIDTOR_FONT, "1|ＭＳ ゴシック|9.75|0|WINDOWS|1|-13|0|0|0|400|0|0|0|-128|3|2|1|49|ＭＳ ゴシック"));
    }
    
    public static String getRealTimeCodeGenerateTarget() {
	// Returns an empty string when no target directory has been stored.
	return prefs.get(REAL_TIME_CODE_GENERATE_TARGET, "");
    }
    
    public static void setRealTimeCodeGenerateTarget(String directroy) {
	prefs.put(REAL_TIME_CODE_GENERATE_TARGET, directroy);
	// After storing, reads the value back through the getter and prints it to standard output.
	System.out.println("target" + getRealTimeCodeGenerateTarget());
    }

}
