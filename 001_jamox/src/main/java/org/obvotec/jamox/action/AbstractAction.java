/*
 * Base class for the application's JFace actions: subclasses implement execute, and the final run
 * wraps it so any Exception is logged with the subclass name instead of escaping to the menu or
 * toolbar that fired it. Protected helpers reach the active diagram, its data and system, and the
 * console, variable and library views through the Jamox singleton's UI. File, subsystem and
 * preference operations are forwarded to one static GapAssimilater shared by every action, so
 * setAssimilater must be called before any of those helpers run.
 */
package org.obvotec.jamox.action;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;
import org.obvotec.jamox.swt.ui.console.Console;
import org.obvotec.jamox.swt.ui.console.ConsoleViewer;
import org.obvotec.jamox.swt.ui.library.LibraryTreeViewer;
import org.obvotec.jamox.swt.ui.variable.VariableTable;

/**
 * 他の場所から簡単に呼び出せるようにするためのアクションクラス．
 *
 * <p>プロパティ：イベント</p>
 */
public abstract class AbstractAction extends Action implements org.obvotec.jamox.core.action.Action {

  /**
   * Shared by all instances and null until setAssimilater is called; the open helpers below use it
   * without checking.
   */
  private static GapAssimilater assimilatter;

  /**
   * コンストラクタ．
   */
  protected AbstractAction() {
  }

  /**
   * コンストラクタ．
   * 
   * @param title Actionのtext
   */
  protected AbstractAction(String title) {
    super(title);
    // Unlike the no-argument constructor, this one makes the tooltip repeat the title; no icon is
    // set.
    this.setToolTipText(title);
  }

  /**
   * コンストラクタ．
   * 
   * @param title Actionのtext
   * @param style プルダウンメニュータブ
   * @param imageFile Actionに用いるアイコン画像のファイル名
   */
  protected AbstractAction(String title, int style, String imageFile) {
    super(title, style);
    // style is passed on as the JFace Action style flag, such as a push, check or drop-down
    // action.
    initialize(title, imageFile);
  }

  /**
   * コンストラクタ．
   * 
   * @param title Actionのtext
   * @param imageFile Actionに用いるアイコン画像のファイル名
   */
  protected AbstractAction(String title, String imageFile) {
    super(title);
    initialize(title, imageFile);
  }

  /**
   * 初期化処理．
   * 
   * @param title Actionのtext
   * @param imageFile Actionに用いるアイコン画像のファイル名
   */
  private void initialize(String title, String imageFile) {
    this.setToolTipText(title);
    // A null file name gives a text-only action with just the tooltip set.
    if (imageFile == null)
      return;

    // The icon is looked up on the classpath under the fixed icon folder, so imageFile is a bare
    // file name inside that folder.
    this.setImageDescriptor(ImageDescriptor.createFromURL(AbstractAction.class.getResource("/org/obvotec/jamox/image/icon/" + imageFile)));
  }

  /**
   * 適用するGapAssimilaterの登録．
   * 
   * @param assimilater GapAssimilater
   */
  public static void setAssimilater(GapAssimilater assimilater) {
    // Replaces the assimilater for every action at once, including actions already created.
    assimilatter = assimilater;
  }

  /**
   * 実行待ち関数．
   * サブクラスではRunMethodでなく，executeを実装する．
   */
  abstract protected void execute();

  /**
   * Actionの実行ルーチン．
   */
  @Override
  public final void run() {
    // Only Exception subclasses are caught; an Error thrown by execute still reaches the caller.
    try {
      execute();
    } catch (Exception ex) {
      // The message pattern gets the concrete subclass name as its argument, so the log shows
      // which action failed.
      String errorMessage = MessageFormat.format(Messages.getString("AbstractAction.0"), this.getClass().getName());
      JamoxLogger.error(errorMessage, ex);
      // The stack trace also goes to standard error, besides the logger.
      ex.printStackTrace();
    }
  }

  /**
   * アクティブであるブロック線図を返す
   * 
   * @return ブロック線図描画用キャンバス
   */
  protected IBlockDiagramCanvas getActiveBlockDiagram() {
    // Each getter asks the singleton's UI afresh, so the result follows whichever diagram is
    // active at call time.
    return Jamox.getInstance().getUI().getActiveBlockDiagramCanvas();
  }

  /**
   * アクティブであるブロック線図のblockDataを返す
   * 
   * @return 選択されたBlockData
   */
  protected JamoxData getActiveBlockData() {
    return Jamox.getInstance().getUI().getActiveJamoxData();
  }

  /**
   * アクティブであるブロック線図のSystemDataを返す
   * 
   * @return SystemData
   */
  protected SystemData getActiveBlockSystem() {
    return Jamox.getInstance().getUI().getActiveSystemData();
  }

  /**
   * ConsoleViewerの取得
   * 
   * @return ConsoleViewer
   * @exception ClassCastException 現在SWT環境でない場合
   */
  protected ConsoleViewer getConsoleViewer() {
    // The view is looked up by its string id and cast; a view of another type makes the cast throw
    // ClassCastException.
    return (ConsoleViewer) Jamox.getInstance().getUI().getView("views.console");
  }

  /**
   * Consoleの取得
   * 
   * @return Console
   * @exception ClassCastException 現在SWT環境でない場合
   */
  protected Console getConsole() {
    return getConsoleViewer().getConsole();
  }

  /**
   * メインウィンドウ(Shell)を取得します．
   * 
   * @return メインウィンドウ(Shell)
   * @exception IllegalPlatformAccessException 現在SWT環境でない場合
   */
  protected Shell getMainShell() {
    JamoxUI ui = Jamox.getInstance().getUI();
    // Only the SWT UI has a shell; any other UI type gets IllegalPlatformAccessException rather
    // than a cast failure.
    if (ui instanceof SwtJamoxUI) {
      return ((SwtJamoxUI) ui).getShell();
    }
    throw new IllegalPlatformAccessException();
  }

  /**
   * variableViewerのgetter．
   * 
   * @return Action適用対象のvariableViewerのインスタンスを返す
   * @exception ClassCastException 現在SWT環境でない場合
   */
  protected VariableTable getVariableTableViewer() {
    return (VariableTable) Jamox.getInstance().getUI().getView("views.variableTable");
  }

  /**
   * ライブラリを取得．
   * 
   * @return ライブラリTreeViewer
   * @exception ClassCastException 現在SWT環境でない場合
   */
  protected LibraryTreeViewer getLibraryTreeViewer() {
    return (LibraryTreeViewer) Jamox.getInstance().getUI().getView("views.libraryTree");
  }

  /**
   * 新ファイル設定．
   * 
   */
  protected void openNewFile() {
    // Needs setAssimilater to have been called first; the other open helpers have the same
    // precondition.
    assimilatter.openNewFile();
  }

  /**
   * サブシステム展開．
   * 
   */
  protected void openSubSystem() {
    assimilatter.openSubSystem();
  }

  /**
   * ファイルオープン．
   * 
   */
  protected void openJamoxFile() {
    assimilatter.openJamoxFile();
  }

  /**
   * ファイルオープン
   * 
   * @param fileName 開かれるファイル
   */
  protected void openJamoxFile(File fileName) {
    assimilatter.openJamoxFile(fileName);
  }

  /**
   * プリファレンス設定．
   * 
   * @param pageId 選択するプリファレンスページのID
   */
  protected void openPreference(String pageId) {
    assimilatter.openPreference(pageId);
  }

}
