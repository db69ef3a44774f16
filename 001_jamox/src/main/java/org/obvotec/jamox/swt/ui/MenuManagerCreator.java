/*
 * Builds the JFace menus and the tool bar of the main window from the action constants in
 * AllAction. Each static getter creates a new MenuManager titled from the Messages bundle. It adds
 * actions, nested submenus and separators in display order, then returns the manager for the
 * caller to attach. Nothing is cached, so each call yields an independent manager.
 * getToolBarManager repeats the file, edit, history and align groups and adds a canvas scale
 * control only when a MainForm is passed.
 */
package org.obvotec.jamox.swt.ui;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.SwtActionAdapter;
import org.obvotec.jamox.core.action.bug.ShowBugReporterAction;
import org.obvotec.jamox.swt.ui.canvas.ScaleEditor;

/**
 * Creates the menus and the tool bar of the main window.
 */
public final class MenuManagerCreator {

  /**
   * @return the fileMenuManager
   */
  public static MenuManager getFileMenuManager() {

    // FileMenu ///////////////////////////////////////
    final MenuManager fileMenu = new MenuManager(Messages.getString("Util.3")); //$NON-NLS-1$

    // new
    fileMenu.add(AllAction.NEW_FILE);
    // The order of the add calls is the order shown in the menu, so a new item goes in by placing
    // its add call at the wanted position.
    fileMenu.add(AllAction.OPEN_FILE);

    // save
    fileMenu.add(AllAction.SAVE_FILE);
    fileMenu.add(AllAction.SAVEAS_FILE);

    // import
    final MenuManager importMenu = new MenuManager(Messages.getString("Util.20")); //$NON-NLS-1$
    // Import entries go into a nested submenu, which is added to the file menu once it has been
    // filled.
    importMenu.add(AllAction.IMPORT_CSML);
    importMenu.add(AllAction.IMPORT_SIMULINK);
    importMenu.add(AllAction.IMPORT_XCOS);
    // A submenu is added to its parent like any other contribution item. Here it follows the save
    // entries.
    fileMenu.add(importMenu);

    // export
    final MenuManager exportMenu = new MenuManager(Messages.getString("Util.4")); //$NON-NLS-1$
    exportMenu.add(AllAction.EXPORT_CSML);
    exportMenu.add(AllAction.EXPORT_SIMULINK);
    exportMenu.add(AllAction.EXPORT_XCOS);

    // The separators split the export submenu into three groups: the three model formats, the five
    // file formats below and the last two entries.
    exportMenu.add(new Separator());

    exportMenu.add(AllAction.EXPORT_SVG);
    exportMenu.add(AllAction.EXPORT_JPG);
    exportMenu.add(AllAction.EXPORT_PDF);
    exportMenu.add(AllAction.EXPORT_PNG);
    exportMenu.add(AllAction.EXPORT_TIFF);
    exportMenu.add(new Separator());

    exportMenu.add(AllAction.EXPORT_SVG_PDF);
    exportMenu.add(AllAction.EXPORT_PDF_PDF);

    fileMenu.add(exportMenu);

    // Printing sits in its own group, between the import/export submenus and the workspace switch.
    fileMenu.add(new Separator());

    fileMenu.add(AllAction.PRINT_BLOCK_DIAGRAM);

    fileMenu.add(new Separator());
    fileMenu.add(AllAction.SWITCH_WORKSPACE);
    fileMenu.add(new Separator());
    // Exit is placed last, behind its own separator.
    fileMenu.add(AllAction.EXIT);

    return fileMenu;
  }

  /**
   * @return the editMenuManager
   */
  public static MenuManager getEditMenu() {

    // EditMenu //////////////////////////////////////
    final MenuManager editMenu = new MenuManager(Messages.getString("Util.5")); //$NON-NLS-1$
    // Undo and redo come before the clipboard group here. The tool bar uses the reverse order,
    // with clipboard first.
    editMenu.add(AllAction.UNDO);
    editMenu.add(AllAction.REDO);

    editMenu.add(new Separator());

    editMenu.add(AllAction.CUT);
    editMenu.add(AllAction.COPY);
    editMenu.add(AllAction.PASTE);

    return editMenu;
  }

  /**
   * @return blockMenuManager
   */
  public static MenuManager getBlockMenu() {

    // BlockMenu /////////////////////////////////////////

    final MenuManager blockMenu = new MenuManager(Messages.getString("Util.6")); //$NON-NLS-1$
    blockMenu.add(AllAction.REFLECT_HORIZON);
    blockMenu.add(AllAction.REFLECT_VERTICAL);

    // Align ///////////////////////////////////////
    final MenuManager alignMenu = new MenuManager(Messages.getString("Util.7")); //$NON-NLS-1$
    // The align submenu is attached before it is filled. Items added to alignMenu afterwards still
    // appear, because the parent holds the submenu manager itself.
    blockMenu.add(alignMenu);

    alignMenu.add(AllAction.ALIGN_TOP);
    alignMenu.add(AllAction.ALIGN_MIDDLE);
    alignMenu.add(AllAction.ALIGN_BOTTOM);

    alignMenu.add(new Separator());

    alignMenu.add(AllAction.ALIGN_LEFT);
    alignMenu.add(AllAction.ALIGN_CENTER);
    alignMenu.add(AllAction.ALIGN_RIGHT);

    alignMenu.add(new Separator());

    // Grid snapping and point scaling form a third group inside the align submenu.
    alignMenu.add(AllAction.APPLY_GRID);
    alignMenu.add(AllAction.SCALE_POINTS);

    return blockMenu;
  }

  /**
   * @return the simulationMenuManager
   */
  public static MenuManager getSimulationMenu() {

    // SimulationMenu ///////////////////////////////////////////////////

    final MenuManager simulationMenu = new MenuManager(Messages.getString("Util.8")); //$NON-NLS-1$

    // Running and parameter setup form the first group. The adjacency matrix view and code
    // generation each follow a separator.
    simulationMenu.add(AllAction.RUN_SIMULATION);
    simulationMenu.add(AllAction.SET_SIMULATION_PARAMETER);

    simulationMenu.add(new Separator());

    simulationMenu.add(AllAction.SHOW_ADJACENCY_STRING_MATRIX);

    simulationMenu.add(new Separator());

    simulationMenu.add(AllAction.GENERATE_MATX_CODE_NEW);

    return simulationMenu;
  }

  /**
   * @return the linear analysis {@link MenuManager}.
   */
  public static MenuManager getLinearAnalysisMenu() {
    // The menu holds, in order: a transfer-function submenu, a state-space submenu, three plot
    // entries, a descriptor-form submenu, a save/load submenu and the delta extraction entry.
    final MenuManager linearSystemMenu = new MenuManager(Messages.getString("Util.2")); //$NON-NLS-1$

    // transfer function
    final MenuManager transerFunctionMenu = new MenuManager(Messages.getString("LinearAnalysis.0")); //$NON-NLS-1$
    transerFunctionMenu.add(AllAction.GET_TRANSFER_FUNCTION);
    transerFunctionMenu.add(AllAction.GET_SYMBOLIC_TRANSFER_FUNCTION);
    linearSystemMenu.add(transerFunctionMenu);

    // state space
    final MenuManager stateSpaceRepresentationMenu = new MenuManager(Messages.getString("LinearAnalysis.1")); //$NON-NLS-1$
    stateSpaceRepresentationMenu.add(AllAction.GET_NUMERICAL_STATE_SPACE_MODEL);
    stateSpaceRepresentationMenu.add(AllAction.GET_SYMBOLIC_STATE_SPACE_MODEL);
    stateSpaceRepresentationMenu.add(AllAction.GET_SYMBOLIC_PRIMITIVE_STATE_SPACE_MODEL);
    stateSpaceRepresentationMenu.add(AllAction.GET_NO_CANCEL_SYMBOLIC_STATE_SPACE_MODEL);
    stateSpaceRepresentationMenu.add(AllAction.GET_SYMBOLIC_WHOLE_STATE_SPACE_MODEL);
    linearSystemMenu.add(stateSpaceRepresentationMenu);

    // The three plot actions are added directly to the top menu, between the state-space and
    // descriptor submenus.
    linearSystemMenu.add(AllAction.SHOW_BODE_PLOT);
    linearSystemMenu.add(AllAction.SHOW_NYQUIST_PLOT);
    linearSystemMenu.add(AllAction.SHOW_SIGMA_PLOT);

    // descriptor system
    final MenuManager descriptorSystemRepresentationMenu = new MenuManager(Messages.getString("LinearAnalysis.2")); //$NON-NLS-1$
    descriptorSystemRepresentationMenu.add(AllAction.GET_NUMERICAL_DESCRIPTOR_FORM_MODEL);
    descriptorSystemRepresentationMenu.add(AllAction.GET_SYMBOLIC_DESCRIPTOR_FORM_MODEL);
    descriptorSystemRepresentationMenu.add(AllAction.GET_NO_CANCEL_SYMBOLIC_DESCRIPTOR_FORM_MODEL);
    linearSystemMenu.add(descriptorSystemRepresentationMenu);

    // file
    final MenuManager sysfileMenu = new MenuManager(Messages.getString("Util.19")); //$NON-NLS-1$
    sysfileMenu.add(AllAction.SAVE_STATE_SPACE_MODEL);
    sysfileMenu.add(AllAction.LOAD_STATE_SPACE_MODEL);
    sysfileMenu.add(AllAction.SAVE_LINEAR_SYSTEM);
    sysfileMenu.add(AllAction.LOAD_LINEAR_SYSTEM);
    linearSystemMenu.add(sysfileMenu);

    // delta extraction
    linearSystemMenu.add(AllAction.DELTA_EXTRACTION);

    return linearSystemMenu;
  }

  /**
   * @return the viewMenuManager
   */
  public static MenuManager getViewMenu() {

    // Option ////////////////////////////////////////

    final MenuManager viewMenu = new MenuManager(Messages.getString("Util.9")); //$NON-NLS-1$
    viewMenu.add(AllAction.SHOW_PREFERENCE);

    return viewMenu;
  }

  /**
   * @return the helpMenuManager
   */
  public static MenuManager getHelpMenu() {

    // Help ///////////////////////////////////////////

    final MenuManager helpMenu = new MenuManager(Messages.getString("Util.17")); //$NON-NLS-1$
    helpMenu.add(AllAction.SHOW_HELP);
    // The bug report entry wraps a ShowBugReporterAction in an SwtActionAdapter with its own label
    // instead of using an AllAction constant. A new adapter and action are therefore created on
    // every call.
    helpMenu.add(new SwtActionAdapter(new ShowBugReporterAction(), Messages.getString("MenuManagerCreator.0"))); //$NON-NLS-1$
    helpMenu.add(AllAction.SHOW_VERSION);

    return helpMenu;
  }

  /**
   * @param style
   * @param mainForm
   * @return the ToolBarManager
   */
  public static ToolBarManager getToolBarManager(int style, MainForm mainForm) {

    // The style bits go straight to the ToolBarManager. The items added below stay contributions
    // until a tool bar control is created from this manager.
    final ToolBarManager root = new ToolBarManager(style); // xxxxManagerの作成

    // fileGroup ///////////////////////////////

    // new
    root.add(AllAction.NEW_FILE);
    root.add(AllAction.OPEN_FILE);

    // save
    root.add(AllAction.SAVE_FILE);
    root.add(AllAction.SAVEAS_FILE);

    root.add(new Separator());

    // editGroup
    root.add(AllAction.CUT);
    root.add(AllAction.COPY);
    root.add(AllAction.PASTE);

    root.add(new Separator());

    // historyGroup
    root.add(AllAction.UNDO);
    root.add(AllAction.REDO);

    root.add(new Separator());

    // alignGroup
    root.add(AllAction.ALIGN_TOP);
    root.add(AllAction.ALIGN_MIDDLE);
    root.add(AllAction.ALIGN_BOTTOM);
    root.add(AllAction.ALIGN_LEFT);
    root.add(AllAction.ALIGN_CENTER);
    root.add(AllAction.ALIGN_RIGHT);

    root.add(new Separator());

    root.add(AllAction.APPLY_GRID);
    root.add(AllAction.SCALE_POINTS);

    // scale tool
    if (mainForm != null) {
      // The editor is fetched now but initialized later in createControl, when JFace builds the
      // tool bar widget and supplies the parent composite.
      final ScaleEditor editor = mainForm.getScaleEditor();
      root.add(new Separator());
      // The string is the id of this contribution item within the manager.
      root.add(new ControlContribution("canvas_scale") {
        @Override
        protected Control createControl(Composite parent) {
          editor.initialize(parent);
          return editor.getControl();
        }
      });
      // Fit canvas sits in the same conditional block as the scale control, so both appear or
      // disappear together.
      root.add(AllAction.FIT_CANVAS);
    }

    // This separator is added whether or not the scale tool was, and it puts run simulation last.
    root.add(new Separator());

    // Simulations
    root.add(AllAction.RUN_SIMULATION);

    return root;
  }

}
