/*
 * Builds and runs the main application window. The constructor asks JFace for a menu bar and a
 * flat, wrapping tool bar. createContents nests three sash forms that hold the library, block
 * diagram, variable table and console folders, and create() then sizes the shell and restores the
 * saved layout. Layout, variable table settings and canvas preferences go through one workspace
 * Configuration keyed by this class's name: it is read after creation and written by close() while
 * the shell is still alive. Closing from the title bar first asks the close-canvas operation to
 * close every canvas, and the window stays open if that is refused.
 */
package org.obvotec.jamox.swt.ui;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.resource.ConfigurationClient;
import org.obvotec.jamox.resource.Workspace;
import org.obvotec.jamox.swt.ui.canvas.BlockDiagramCanvasPreferencesHandler;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramFolder;
import org.obvotec.jamox.swt.ui.canvas.ScaleEditor;
import org.obvotec.jamox.swt.ui.canvas.SwtBlockDiagramFolder;
import org.obvotec.jamox.swt.ui.console.ConsoleFolder;
import org.obvotec.jamox.swt.ui.library.LibraryFolder;
import org.obvotec.jamox.swt.ui.variable.VariableTableFolder;

/**
 * JAMOX のメインウィンドウです。
 * <p>メニュー・ツールバー、ライブラリ／ファイルツリー、ブロック線図のタブフォルダ、変数テーブル、
 * コンソールフォルダを持ちます。レイアウトはワークスペースの設定に保存されます。
 */
public class MainForm extends ApplicationWindow implements ConfigurationClient {

  private static final Log LOG = LogFactory.getLog(MainForm.class);

  /**
   * Built with the window, so getScaleEditor never returns null, unlike the folder fields, which
   * stay null until createContents runs.
   */
  private final ScaleEditor scaleEditor = new ScaleEditor();

  /**
   * The three sashes nest as tree | (canvas | variables above console); each holds exactly two
   * children, so every weights array passed to them needs two entries.
   */
  private SashForm treeAndRightSash;
  private SashForm topAndConsoleSash;
  private SashForm canvasAndRightSash;

  private LibraryFolder libraryFolder;
  private SwtBlockDiagramFolder blockDiagramFolder;
  private VariableTableFolder variableTableFolder;
  private ConsoleFolder consoleFolder;

  /**
   * メインウィンドウを生成します。{@link #open()}はウィンドウが閉じるまで戻りません。
   * 
   * @param parentShell 親シェル (null可)
   */
  public MainForm(Shell parentShell) {
    super(parentShell);
    // With blocking on, open() runs the event loop and returns only after the window closes.
    setBlockOnOpen(true);
    // JFace requires addMenuBar and addToolBar before the shell is created; createMenuManager and
    // createToolBarManager are called back during create().
    addMenuBar();
    addToolBar(SWT.FLAT | SWT.WRAP);
  }

  @Override
  protected MenuManager createMenuManager() {
    final MenuManager bar = new MenuManager();
    bar.add(MenuManagerCreator.getFileMenuManager());
    bar.add(MenuManagerCreator.getEditMenu());
    bar.add(MenuManagerCreator.getBlockMenu());
    bar.add(MenuManagerCreator.getSimulationMenu());
    bar.add(MenuManagerCreator.getLinearAnalysisMenu());
    bar.add(MenuManagerCreator.getViewMenu());
    bar.add(MenuManagerCreator.getHelpMenu());
    return bar;
  }

  @Override
  protected ToolBarManager createToolBarManager(int style) {
    return MenuManagerCreator.getToolBarManager(style, this);
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    // The title is the localized prefix followed by the running version string.
    shell.setText(Messages.getString("MainForm.0") + Jamox.getInstance().getVersion()); //$NON-NLS-1$
    shell.setImage(ImageManager.getImage("jamox.gif")); //$NON-NLS-1$
  }

  @Override
  protected Control createContents(Composite parent) {
    // Creation order fixes each sash's child order: the library folder goes left of the right-hand
    // sash, and the canvas sash goes above the console.
    this.treeAndRightSash = new SashForm(parent, SWT.HORIZONTAL);
    this.libraryFolder = new LibraryFolder(this.treeAndRightSash, SWT.FLAT | SWT.BORDER);
    this.topAndConsoleSash = new SashForm(this.treeAndRightSash, SWT.VERTICAL);
    this.canvasAndRightSash = new SashForm(this.topAndConsoleSash, SWT.HORIZONTAL);
    this.blockDiagramFolder = new SwtBlockDiagramFolder(this.canvasAndRightSash);
    this.variableTableFolder = new VariableTableFolder(this.canvasAndRightSash, SWT.FLAT | SWT.BORDER);
    this.consoleFolder = new ConsoleFolder(this.topAndConsoleSash, SWT.FLAT | SWT.BORDER);

    // These defaults hold only until create() loads the workspace configuration, which can replace
    // them.
    this.treeAndRightSash.setWeights(new int[] {20, 80});
    this.topAndConsoleSash.setWeights(new int[] {75, 25});
    // The canvas-to-variable-table split comes from preferences rather than a fixed pair, e.g. a
    // rate such as {70, 30}.
    this.canvasAndRightSash.setWeights(JamoxPreferences.getOutlineAndVariableTableDivideRate());
    // The outermost sash is the window's content control.
    return this.treeAndRightSash;
  }

  /**
   * ウィンドウを作成し、既定の大きさにしてから、ワークスペースの設定からレイアウトを復元します。
   */
  @Override
  public void create() {
    // super.create() builds the shell and calls createContents, so the size and the loaded layout
    // can only be applied afterwards.
    super.create();
    // The fixed default size is set before loading, so anything the loaded configuration applies
    // takes its place.
    getShell().setSize(1024, 768);
    final Configuration configuration = getWorkspaceConfiguration();
    if (configuration != null) {
      loadConfiguration(configuration);
    }
  }

  /**
   * レイアウトをワークスペースの設定に保存してからウィンドウを閉じます。
   */
  @Override
  public boolean close() {
    final Shell shell = getShell();
    // Storing reads sash weights from live widgets, so it runs only while the shell exists and is
    // not disposed; otherwise the layout is not saved.
    if (shell != null && !shell.isDisposed()) {
      final Configuration configuration = getWorkspaceConfiguration();
      if (configuration != null) {
        storeConfiguration(configuration);
      }
    }
    // Returns JFace's result, false if the window did not close.
    return super.close();
  }

  /**
   * ウィンドウの閉じるボタンでは、終了メニューと同様に各キャンバスの保存を確認します。
   */
  @Override
  protected void handleShellCloseEvent() {
    // closeAllCanvas returns false when the user cancels a save prompt; then nothing else happens
    // and the window stays open.
    if (Operations.CLOSE_CANVAS.closeAllCanvas()) {
      // Exporters are closed before the shell close proceeds, while the canvases still exist.
      closeExporters();
      super.handleShellCloseEvent();
    }
  }

  /**
   * Returns null when there is no workspace or the configuration cannot be read; callers then skip
   * loading or storing.
   */
  private Configuration getWorkspaceConfiguration() {
    final Workspace workspace = Jamox.getInstance().getResources().getWorkspace();
    if (workspace == null) {
      return null;
    }
    try {
      return workspace.getConfiguration(MainForm.class.getName());
    } catch (ConfigurationException e) {
      // A read failure is only logged as a warning, so the window still opens with its default
      // layout.
      LOG.warn(e.getMessage(), e);
      return null;
    }
  }

  /**
   * シェルの位置を返します。
   * 
   * @return 位置 (シェルがなければnull)
   */
  public Point getLocation() {
    final Shell shell = getShell();
    // Null after the shell is disposed, not only before it is created.
    return (shell == null || shell.isDisposed()) ? null : shell.getLocation();
  }

  /**
   * シェルの大きさを返します。
   * 
   * @return 大きさ (シェルがなければnull)
   */
  public Point getSize() {
    final Shell shell = getShell();
    return (shell == null || shell.isDisposed()) ? null : shell.getSize();
  }

  /**
   * ブロック線図フォルダを返します。
   * 
   * @return ブロック線図フォルダ (作成前はnull)
   */
  public IBlockDiagramFolder getBlockDiagramFolder() {
    return this.blockDiagramFolder;
  }

  /**
   * SWTのブロック線図フォルダを返します。
   * 
   * @return ブロック線図フォルダ (作成前はnull)
   */
  SwtBlockDiagramFolder getSwtBlockDiagramFolder() {
    return this.blockDiagramFolder;
  }

  /**
   * ライブラリフォルダを返します。
   * 
   * @return ライブラリフォルダ (作成前はnull)
   */
  LibraryFolder getLibraryFolder() {
    return this.libraryFolder;
  }

  /**
   * 変数テーブルフォルダを返します。
   * 
   * @return 変数テーブルフォルダ (作成前はnull)
   */
  VariableTableFolder getVariableTableFolder() {
    return this.variableTableFolder;
  }

  /**
   * コンソールフォルダを返します。
   * 
   * @return コンソールフォルダ (作成前はnull)
   */
  public ConsoleFolder getConsoleFolder() {
    return this.consoleFolder;
  }

  /**
   * ツールバーの表示倍率エディタを返します。
   * 
   * @return 表示倍率エディタ
   */
  public ScaleEditor getScaleEditor() {
    return this.scaleEditor;
  }

  /**
   * @return キャンバスと変数テーブルの間のサッシの比率
   */
  public int[] getCanvasAndRightSashWeights() {
    // Requires createContents to have run; before that, the sash field is null and this throws
    // NullPointerException, as do the other weight accessors.
    return this.canvasAndRightSash.getWeights();
  }

  /**
   * @param weights キャンバスと変数テーブルの間のサッシの比率
   */
  public void setCanvasAndRightSashWeights(int[] weights) {
    this.canvasAndRightSash.setWeights(weights);
  }

  /**
   * @return 上部とコンソールの間のサッシの比率
   */
  public int[] getTopAndConsoleSashWeights() {
    return this.topAndConsoleSash.getWeights();
  }

  /**
   * @param weights 上部とコンソールの間のサッシの比率
   */
  public void setTopAndConsoleSashWeights(int[] weights) {
    this.topAndConsoleSash.setWeights(weights);
  }

  /**
   * @return ツリーと右側の間のサッシの比率
   */
  public int[] getTreeAndRightSashWeights() {
    return this.treeAndRightSash.getWeights();
  }

  /**
   * @param weights ツリーと右側の間のサッシの比率
   */
  public void setTreeAndRightSashWeights(int[] weights) {
    this.treeAndRightSash.setWeights(weights);
  }

  /**
   * ウィンドウのレイアウト、変数テーブル、キャンバスのフォントを設定から読み込みます。
   */
  @Override
  public void loadConfiguration(Configuration configuration) {
    // Loads through the same three handlers, in the same order, that storeConfiguration writes
    // with; the variable table folder must already exist.
    new MainFormPreferencesHandler(this).loadConfiguration(configuration);
    this.variableTableFolder.loadConfiguration(configuration);
    new BlockDiagramCanvasPreferencesHandler().loadConfiguration(configuration);
  }

  /**
   * ウィンドウのレイアウト、変数テーブル、キャンバスのフォントを設定に保存します。
   */
  @Override
  public void storeConfiguration(Configuration configuration) {
    new MainFormPreferencesHandler(this).storeConfiguration(configuration);
    this.variableTableFolder.storeConfiguration(configuration);
    new BlockDiagramCanvasPreferencesHandler().storeConfiguration(configuration);
  }

  /**
   * すべてのキャンバスのエクスポータを閉じます。
   */
  public void closeExporters() {
    // Delegates to the diagram folder, so it is valid only after createContents.
    this.blockDiagramFolder.closeExporters();
  }
}
