/*
 * Holds every user command of the application as one shared static action object, built when the
 * class initializes. Each action gets its label from Messages by key, and most also get an icon
 * path or null. Because every field is static final, a menu or toolbar that refers to one of these
 * constants uses the same object as every other place that refers to it. Once a Guice Injector
 * exists, inject must be called so each constant has its members injected. The constants are
 * created during class initialization, so their constructors run before any injection and cannot
 * use injected members. inject finds its targets by reflecting over this class's declared fields,
 * so any field added here is injected too.
 */
package org.obvotec.jamox.action;

import com.google.inject.Injector;

import java.lang.reflect.Field;

import org.obvotec.jamox.action.align.AlignBottomAction;
import org.obvotec.jamox.action.align.AlignCenterAction;
import org.obvotec.jamox.action.align.AlignLeftAction;
import org.obvotec.jamox.action.align.AlignMiddleAction;
import org.obvotec.jamox.action.align.AlignRightAction;
import org.obvotec.jamox.action.align.AlignTopAction;
import org.obvotec.jamox.action.align.GridAction;
import org.obvotec.jamox.action.align.HorizontialReflectAction;
import org.obvotec.jamox.action.align.ResizeMinimumAction;
import org.obvotec.jamox.action.align.RotateLeftAction;
import org.obvotec.jamox.action.align.RotateRightAction;
import org.obvotec.jamox.action.align.ScalePointsAction;
import org.obvotec.jamox.action.align.VerticalReflectAction;
import org.obvotec.jamox.action.edit.AddBranchAction;
import org.obvotec.jamox.action.edit.AddMementoAction;
import org.obvotec.jamox.action.edit.AddSumAction;
import org.obvotec.jamox.action.edit.ClipboardCopyAction;
import org.obvotec.jamox.action.edit.ClipboardCopyAsImageAction;
import org.obvotec.jamox.action.edit.ClipboardCutAction;
import org.obvotec.jamox.action.edit.ClipboardPasteAction;
import org.obvotec.jamox.action.edit.CreateSubsystemAction;
import org.obvotec.jamox.action.edit.DeltaExtractionAction;
import org.obvotec.jamox.action.edit.RedoAction;
import org.obvotec.jamox.action.edit.RemoveBlockAction;
import org.obvotec.jamox.action.edit.RemoveLabelAction;
import org.obvotec.jamox.action.edit.RemoveMementoAction;
import org.obvotec.jamox.action.edit.RemoveSelectedLinkAction;
import org.obvotec.jamox.action.edit.ReplicationAction;
import org.obvotec.jamox.action.edit.SubsystemizeAction;
import org.obvotec.jamox.action.edit.UndoAction;
import org.obvotec.jamox.action.export.ExportCsmlAction;
import org.obvotec.jamox.action.export.ExportJpgAction;
import org.obvotec.jamox.action.export.ExportPdf4PdfAction;
import org.obvotec.jamox.action.export.ExportPdfAction;
import org.obvotec.jamox.action.export.ExportPngAction;
import org.obvotec.jamox.action.export.ExportSimulinkAction;
import org.obvotec.jamox.action.export.ExportSvg4PdfAction;
import org.obvotec.jamox.action.export.ExportSvgAction;
import org.obvotec.jamox.action.export.ExportTiffAction;
import org.obvotec.jamox.action.export.ExportXcosAction;
import org.obvotec.jamox.action.file.FileExitAction;
import org.obvotec.jamox.action.file.FileNewAction;
import org.obvotec.jamox.action.file.FileOpenAction;
import org.obvotec.jamox.action.file.FileSaveAction;
import org.obvotec.jamox.action.file.FileSaveAsAction;
import org.obvotec.jamox.action.file.LinearSystemLoadAction;
import org.obvotec.jamox.action.file.LinearSystemSaveAction;
import org.obvotec.jamox.action.file.MMFileOpenAction;
import org.obvotec.jamox.action.file.MMFileSaveAction;
import org.obvotec.jamox.action.file.MXFileLoadAction;
import org.obvotec.jamox.action.file.MXFileSaveAction;
import org.obvotec.jamox.action.file.PrintingAction;
import org.obvotec.jamox.action.file.RestartAction;
import org.obvotec.jamox.action.file.SaveJULAction;
import org.obvotec.jamox.action.file.SwitchWorkspaceAction;
import org.obvotec.jamox.action.gui.SetNeedRepaintAction;
import org.obvotec.jamox.action.gui.ShowAdjacencyStringMatrixAction;
import org.obvotec.jamox.action.gui.ShowHelpBrowserAction;
import org.obvotec.jamox.action.gui.ShowPreferenceAction;
import org.obvotec.jamox.action.gui.ShowSplashWindowAction;
import org.obvotec.jamox.action.gui.TabRenameAction;
import org.obvotec.jamox.action.gui.UpdateAllParamAction;
import org.obvotec.jamox.action.gui.UpdateFigureAction;
import org.obvotec.jamox.action.gui.canvas.ChangeCanvasScaleAction;
import org.obvotec.jamox.action.gui.canvas.CloseActiveCanvasAction;
import org.obvotec.jamox.action.gui.canvas.CloseAllCanvasAction;
import org.obvotec.jamox.action.gui.canvas.CloseOtherCanvasesAction;
import org.obvotec.jamox.action.gui.canvas.FitCanvasAction;
import org.obvotec.jamox.action.gui.library.CreateNewLibraryAction;
import org.obvotec.jamox.action.gui.library.UpdateAction;
import org.obvotec.jamox.action.gui.log.ClearLogAction;
import org.obvotec.jamox.action.gui.variable.ClearVariableTableAction;
import org.obvotec.jamox.action.gui.variable.RemoveSelectedVariableAction;
import org.obvotec.jamox.action.gui.variable.ShowModifyParameterDialogAction;
import org.obvotec.jamox.action.imports.CsmlImportAction;
import org.obvotec.jamox.action.imports.SimulinkImportAction;
import org.obvotec.jamox.action.imports.XcosImportAction;
import org.obvotec.jamox.action.linearSystem.BodePlotAction;
import org.obvotec.jamox.action.linearSystem.BodePlotOfFirstOrderSystemEditAction;
import org.obvotec.jamox.action.linearSystem.BodePlotOfPDEditAction;
import org.obvotec.jamox.action.linearSystem.BodePlotOfPIDEditAction;
import org.obvotec.jamox.action.linearSystem.BodePlotOfPIEditAction;
import org.obvotec.jamox.action.linearSystem.BodePlotOfPaseLeadSystemEditAction;
import org.obvotec.jamox.action.linearSystem.BodePlotOfPhaseLagSystemEditAction;
import org.obvotec.jamox.action.linearSystem.BodePlotOfPhaseLeadSquareSystemEditAction;
import org.obvotec.jamox.action.linearSystem.BodePlotOfProportionEditAction;
import org.obvotec.jamox.action.linearSystem.BodePlotOfSecondOrderSystemEditAction;
import org.obvotec.jamox.action.linearSystem.ConstantSubsystemEditAction;
import org.obvotec.jamox.action.linearSystem.FirstOrderSubsystemEditAction;
import org.obvotec.jamox.action.linearSystem.LinearFeedbackSubsystemEditAction;
import org.obvotec.jamox.action.linearSystem.NumericalDescriptorFormModelGetAction;
import org.obvotec.jamox.action.linearSystem.NumericalStateSpaceModelGetAction;
import org.obvotec.jamox.action.linearSystem.NyquistPlotAction;
import org.obvotec.jamox.action.linearSystem.PhaseLagSubsystemEditAction;
import org.obvotec.jamox.action.linearSystem.PhaseLeadSubsystemEditAction;
import org.obvotec.jamox.action.linearSystem.PrintControllabilityAction;
import org.obvotec.jamox.action.linearSystem.SecondOrderSubsystemEditAction;
import org.obvotec.jamox.action.linearSystem.SigmaPlotAction;
import org.obvotec.jamox.action.linearSystem.SymbolicDescriptorFormModelGetAction;
import org.obvotec.jamox.action.linearSystem.SymbolicPrimitiveStateSpaceModelGetAction;
import org.obvotec.jamox.action.linearSystem.SymbolicStateSpaceModelByMaximaGetAction;
import org.obvotec.jamox.action.linearSystem.SymbolicStateSpaceModelGetAction;
import org.obvotec.jamox.action.linearSystem.SymbolicTransferFunctionGetAction;
import org.obvotec.jamox.action.linearSystem.SymbolicWholeStateSpaceModelGetAction;
import org.obvotec.jamox.action.linearSystem.SymbolicWithoutCancellationDescriptorFormModelGetAction;
import org.obvotec.jamox.action.linearSystem.SymbolicWithoutCancellationStateSpaceModelGetAction;
import org.obvotec.jamox.action.linearSystem.TimePlotOfFirstOrderStepSystemEditAction;
import org.obvotec.jamox.action.linearSystem.TimePlotOfSecondOrderStepSystemEditAction;
import org.obvotec.jamox.action.linearSystem.TransferFunctionGetAction;
import org.obvotec.jamox.action.realtime.GenerateMatxCodeAction;
import org.obvotec.jamox.action.realtime.ImportMMParameter;
import org.obvotec.jamox.action.simulation.SimulationRunAction;

/**
 * 全てのActionを保持するクラス
 */
@SuppressWarnings("javadoc")
public final class AllAction {
	/**
	 * このクラスが保持する全てのActionにインジェクタでメンバーをインジェクションする。
	 * @param injector インジェクタ
	 */
	public static void inject(Injector injector) {
		// getDeclaredFields returns every field declared in AllAction, but the reflection API
		// promises no order, so the order in which actions are injected must not be relied on.
		// inject is a static method of this class, so calling it has already run the static
		// initializers, and every field below holds its constructed action when this line runs.
		Field[] fields = AllAction.class.getDeclaredFields();

		// Makes one pass per field. An exception on any field leaves the loop, so that field and
		// every field not yet visited stay uninjected.
		for (Field field : fields) {
			// Only the two reflection exceptions are caught here. Any exception thrown by
			// injectMembers is not caught and propagates unchanged to the caller of inject.
			try {
				// Passing null as the receiver works only because every field is static. Field.get
				// on an instance field with a null receiver throws NullPointerException, which
				// this block does not catch. The fields are public, so reading them needs no extra
				// access setup.
				Object object = field.get(null);
				// Guice fills the injectable fields and methods of the existing action object in
				// place and does not replace the object. References that menus or toolbars already
				// hold therefore point at the injected instance.
				injector.injectMembers(object);
			} catch (IllegalArgumentException e) {
				// Field.get throws this when the receiver does not fit the field. It is rewrapped
				// as a RuntimeException, which stops the loop and skips the remaining fields.
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				// IllegalAccessException is a checked exception. Wrapping it lets inject declare
				// no throws clause. All fields here are public, so this exception is not expected
				// when reading them.
				throw new RuntimeException(e);
			}
		}
	}

	// ///////////// file menu /////////////////

	public static final AbstractAction NEW_FILE = new FileNewAction(Messages.getString("AllAction.1"), "menu/new.gif");

	/**
	 * System Exit of JAMOX
	 */
	public static final AbstractAction EXIT = new FileExitAction(Messages.getString("AllAction.3"), null);

	/**
	 * Restart the system(JAMOX)
	 */
	public static final AbstractAction RESTART = new RestartAction();

	/**
	 * Takes only a label, with no icon argument, unlike most actions here, which pass an icon path
	 * or null.
	 */
	public static final AbstractAction SWITCH_WORKSPACE = new SwitchWorkspaceAction(Messages.getString("AllAction.122"));

	/**
	 * Takes only a label, like SWITCH_WORKSPACE, so the printing action gets no icon argument.
	 */
	public static final AbstractAction PRINT_BLOCK_DIAGRAM = new PrintingAction(Messages.getString("AllAction.124"));

	/**
	 * Open a file
	 */
	public static final AbstractAction OPEN_FILE = new FileOpenAction(Messages.getString("AllAction.4"), "menu/open.gif");

	/**
	 * Save a file
	 */
	public static final AbstractAction SAVE_FILE = new FileSaveAction(Messages.getString("AllAction.6"), "menu/save.gif");

	/**
	 * Has its own icon path, separate from the menu/save.gif path used by SAVE_FILE and several
	 * export actions.
	 */
	public static final AbstractAction SAVEAS_FILE = new FileSaveAsAction(Messages.getString("AllAction.8"), "menu/saveAs.gif");

	/**
	 * Save a library of JAMOX
	 */
	public static final AbstractAction SAVE_LIBRARY = new SaveJULAction(Messages.getString("Actions.1"), null);

	/**
	 * Export to SVG
	 */
	public static final AbstractAction EXPORT_SVG = new ExportSvgAction(Messages.getString("AllAction.10"), null);

	/**
	 * Built from ExportSvg4PdfAction with label key AllAction.40. It is a separate object and
	 * class from EXPORT_SVG, which uses ExportSvgAction.
	 */
	public static final AbstractAction EXPORT_SVG_PDF = new ExportSvg4PdfAction(Messages.getString("AllAction.40"), null);

	/**
	 * Built from ExportPdf4PdfAction with label key AllAction.42. It is separate from EXPORT_PDF,
	 * which uses ExportPdfAction and key AllAction.14.
	 */
	public static final AbstractAction EXPORT_PDF_PDF = new ExportPdf4PdfAction(Messages.getString("AllAction.42"), null);

	/**
	 * Reuses the menu/save.gif icon path of SAVE_FILE, as EXPORT_SIMULINK and EXPORT_XCOS do, so
	 * these menu items show the same icon.
	 */
	public static final AbstractAction EXPORT_CSML = new ExportCsmlAction(Messages.getString("AllAction.102"), "menu/save.gif");

	/**
	 * Export counterpart of IMPORT_SIMULINK. It shares the save icon path, while the import action
	 * passes null for its icon.
	 */
	public static final AbstractAction EXPORT_SIMULINK = new ExportSimulinkAction(Messages.getString("AllAction.113"), "menu/save.gif");

	/**
	 * Export counterpart of IMPORT_XCOS. Its label key AllAction.133 sits next to the import's key
	 * AllAction.132.
	 */
	public static final AbstractAction EXPORT_XCOS = new ExportXcosAction(Messages.getString("AllAction.133"), "menu/save.gif");

	/**
	 * Export to JPEG
	 */
	public static final AbstractAction EXPORT_JPG = new ExportJpgAction(Messages.getString("AllAction.11"), null);

	/**
	 * Export to PNG
	 */
	public static final AbstractAction EXPORT_PNG = new ExportPngAction(Messages.getString("AllAction.12"), null);

	/**
	 * Export to TIFF
	 */
	public static final AbstractAction EXPORT_TIFF = new ExportTiffAction(Messages.getString("AllAction.13"), null);

	/**
	 * Export to PDF
	 */
	public static final AbstractAction EXPORT_PDF = new ExportPdfAction(Messages.getString("AllAction.14"), null);

	/**
	 * Import a CSML file
	 */
	public static final AbstractAction IMPORT_CSML = new CsmlImportAction(Messages.getString("AllAction.108"), null);

	/**
	 * Import a Simulink file
	 */
	public static final AbstractAction IMPORT_SIMULINK = new SimulinkImportAction(Messages.getString("AllAction.112"), null);

	/**
	 * Xcos import with a null icon argument. It has no doc comment, unlike the CSML and Simulink
	 * import fields above it.
	 */
	public static final AbstractAction IMPORT_XCOS = new XcosImportAction(Messages.getString("AllAction.132"), null);

	/**
	 * Open an MM file
	 */
	public static final AbstractAction OPEN_MMFILE = new MMFileOpenAction(Messages.getString("AllAction.0"), null);

	/**
	 * Save an MM file
	 */
	public static final AbstractAction SAVE_MMFILE = new MMFileSaveAction(Messages.getString("AllAction.61"), null);

	// //////////// edit menu //////////

	public static final AbstractAction COPY = new ClipboardCopyAction(Messages.getString("AllAction.18"), "menu/copy.gif");

	/**
	 * Uses a named key, AllAction.ClipboardImageCopyTitle, rather than a numbered one, so the
	 * message bundle must contain that exact key. It passes a null icon, while COPY passes
	 * menu/copy.gif.
	 */
	public static final AbstractAction COPY_AS_IMAGE = new ClipboardCopyAsImageAction(Messages.getString("AllAction.ClipboardImageCopyTitle"), null);

	/**
	 * Declared between the copy actions and paste. Declaration order has no effect on injection
	 * order, because getDeclaredFields promises no order.
	 */
	public static final AbstractAction CUT = new ClipboardCutAction(Messages.getString("AllAction.16"), "menu/cut.gif");

	/**
	 * With COPY and CUT, each clipboard command is a single shared instance, so the same object is
	 * used wherever paste appears.
	 */
	public static final AbstractAction PASTE = new ClipboardPasteAction(Messages.getString("AllAction.20"), "menu/paste.gif");

	/**
	 * The label comes from key Actions.0, a different key prefix from the AllAction.* keys most
	 * fields use. SAVE_LIBRARY uses Actions.1 from the same prefix.
	 */
	public static final AbstractAction REPLICATION = new ReplicationAction(Messages.getString("Actions.0"), null);

	/**
	 * Passes a null icon argument, with the label from key AllAction.76.
	 */
	public static final AbstractAction ADD_SUM = new AddSumAction(Messages.getString("AllAction.76"), null);

	/**
	 * The only icon path here that lies under math/ rather than menu/.
	 */
	public static final AbstractAction ADD_BRANCH = new AddBranchAction(Messages.getString("AllAction.77"), "math/branch_point.gif");

	/**
	 * <p>
	 * Undo
	 */
	public static final AbstractAction UNDO = new UndoAction(Messages.getString("AllAction.15"), "menu/undo.gif");

	/**
	 * <p>
	 * Redo
	 */
	public static final AbstractAction REDO = new RedoAction(Messages.getString("AllAction.92"), "menu/redo.gif");

	/**
	 * <p>
	 * Create a subsystem
	 */
	public static final AbstractAction CREATE_SUBSYSTEM = new CreateSubsystemAction(Messages.getString("AllAction.75"), null);

	/**
	 * Uses SubsystemizeAction with key AllAction.84. This is a different class and label from
	 * CREATE_SUBSYSTEM above, though both are edit-package actions that pass no icon.
	 */
	public static final AbstractAction SUBSYSTEMIZE = new SubsystemizeAction(Messages.getString("AllAction.84"), null);

	/**
	 * Takes only a label, with no icon argument. Its key is AllAction.131.
	 */
	public static final AbstractAction DELTA_EXTRACTION = new DeltaExtractionAction(Messages.getString("AllAction.131"));

	// //////////// canvas menu //////////

	/**
	 * <p>
	 * Update a figure
	 */
	public static final AbstractAction UPDATE_FIGURE = new UpdateFigureAction(Messages.getString("AllAction.26"), "menu/update.gif");

	/**
	 * Set the flag that requests a repaint
	 */
	public static final AbstractAction SET_NEED_REPAINT = new SetNeedRepaintAction(Messages.getString("AllAction.105"), null);

	/**
	 * <p>
	 * Update all parameters
	 */
	public static final AbstractAction UPDATE_ALL_PARAM = new UpdateAllParamAction(Messages.getString("AllAction.63"), null);

	/**
	 * <p>
	 * Show a dialog for preference
	 */
	public static final AbstractAction SHOW_PREFERENCE = new ShowPreferenceAction(Messages.getString("AllAction.68"), null);

	/**
	 * <p>
	 * Clear a variable table
	 */
	public static final AbstractAction CLEAR_TABLE = new ClearVariableTableAction(Messages.getString("AllAction.74"), null);

	/**
	 * Built with a null icon from key AllAction.109. Together with CLEAR_TABLE and
	 * REMOVE_SELECTED_VARIABLE, it forms the group of variable-table actions, each a separate
	 * class from the gui.variable package.
	 */
	public static final AbstractAction SHOW_VARIABLE_DIALOG = new ShowModifyParameterDialogAction(Messages.getString("AllAction.109"), null);

	/**
	 * Removes the selected variable-table entry. It is a distinct class from CLEAR_TABLE, and its
	 * label comes from key AllAction.111.
	 */
	public static final AbstractAction REMOVE_SELECTED_VARIABLE = new RemoveSelectedVariableAction(Messages.getString("AllAction.111"), null);

	/**
	 * Takes only a label, from key AllAction.115, with no icon argument.
	 */
	public static final AbstractAction CLEAR_LOGS = new ClearLogAction(Messages.getString("AllAction.115"));

	/**
	 * <p>
	 * Rename a name of tab
	 */
	public static final AbstractAction RENAME_TAB = new TabRenameAction(Messages.getString("AllAction.106"), null);

	/**
	 * Built from the UpdateAction class imported from the gui.library package, with label key
	 * AllAction.7 and a null icon.
	 */
	public static final AbstractAction UPDATE_LIBRARY = new UpdateAction(Messages.getString("AllAction.7"), null);

	/**
	 * Create a new library
	 */
	public static final AbstractAction CREATE_LIBRARY = new CreateNewLibraryAction(Messages.getString("AllAction.21"), null);

	/**
	 * The canvas actions from here to CLOSE_OTHER_CANVAS take only a label. The exception is
	 * FIT_CANVAS, which also passes an icon path.
	 */
	public static final AbstractAction CHANGE_CANVAS_SCALE = new ChangeCanvasScaleAction(Messages.getString("AllAction.116"));

	/**
	 * Its icon path points to a .png file, while most icon paths in this class point to .gif
	 * files.
	 */
	public static final AbstractAction FIT_CANVAS = new FitCanvasAction(Messages.getString("AllAction.117"), "menu/fit.png");

	/**
	 * Takes only a label, from key AllAction.119.
	 */
	public static final AbstractAction CLOSE_ACTIVE_CANVAS = new CloseActiveCanvasAction(Messages.getString("AllAction.119"));

	/**
	 * Takes only a label, from key AllAction.120. It uses a separate class from the active-canvas
	 * and other-canvases close actions.
	 */
	public static final AbstractAction CLOSE_ALL_CANVAS = new CloseAllCanvasAction(Messages.getString("AllAction.120"));

	/**
	 * Takes only a label, from key AllAction.121. This completes the three close variants for
	 * canvases.
	 */
	public static final AbstractAction CLOSE_OTHER_CANVAS = new CloseOtherCanvasesAction(Messages.getString("AllAction.121"));

	// //////////// others //////////

	public static final AbstractAction REMOVE_BLOCK = new RemoveBlockAction(Messages.getString("AllAction.24"), null);

	/**
	 * Passes a null icon. The label comes from key AllAction.25, next to REMOVE_BLOCK's
	 * AllAction.24.
	 */
	public static final AbstractAction REMOVE_SELECTED_LINK = new RemoveSelectedLinkAction(Messages.getString("AllAction.25"), null);

	/**
	 * Passes a null icon, with the label from key AllAction.81.
	 */
	public static final AbstractAction REMOVE_LABEL = new RemoveLabelAction(Messages.getString("AllAction.81"), null);

	/**
	 * ResizeMinimumAction comes from the align package, though it is declared under the others
	 * section. Its label key is AllAction.17.
	 */
	public static final AbstractAction RESIZE_MINIMUM = new ResizeMinimumAction(Messages.getString("AllAction.17"), null);

	/**
	 * The field name REFLECT_HORIZON is backed by the HorizontialReflectAction class. Its label
	 * key is AllAction.30.
	 */
	public static final AbstractAction REFLECT_HORIZON = new HorizontialReflectAction(Messages.getString("AllAction.30"), null);

	/**
	 * Vertical counterpart of REFLECT_HORIZON, with label key AllAction.31.
	 */
	public static final AbstractAction REFLECT_VERTICAL = new VerticalReflectAction(Messages.getString("AllAction.31"), null);

	/**
	 * Pairs with ROTATE_LEFT. Both come from the align package and pass a null icon.
	 */
	public static final AbstractAction ROTATE_RIGHT = new RotateRightAction(Messages.getString("AllAction.32"), null);

	/**
	 * Counterpart of ROTATE_RIGHT, with label key AllAction.33.
	 */
	public static final AbstractAction ROTATE_LEFT = new RotateLeftAction(Messages.getString("AllAction.33"), null);

	/**
	 * Handle a double click on a block
	 */
	public static final AbstractAction DOUBLE_CLICK = new BlockDoubleClickAction(Messages.getString("AllAction.34"), null);

	/**
	 * Modify parameters of a block
	 */
	public static final AbstractAction MODIFY_PARAMETER = new BlockParameterModifyAction(Messages.getString("AllAction.34"), null);

	/**
	 * Align to top
	 */
	public static final AbstractAction ALIGN_TOP = new AlignTopAction(Messages.getString("AllAction.35"), "menu/align_top.gif");

	/**
	 * Align to middle
	 */
	public static final AbstractAction ALIGN_MIDDLE = new AlignMiddleAction(Messages.getString("AllAction.37"), "menu/align_middle.gif");

	/**
	 * Align to bottom
	 */
	public static final AbstractAction ALIGN_BOTTOM = new AlignBottomAction(Messages.getString("AllAction.39"), "menu/align_bottom.gif");

	/**
	 * Align to left
	 */
	public static final AbstractAction ALIGN_LEFT = new AlignLeftAction(Messages.getString("AllAction.41"), "menu/align_left.gif");

	/**
	 * Align to center
	 */
	public static final AbstractAction ALIGN_CENTER = new AlignCenterAction(Messages.getString("AllAction.43"), "menu/align_center.gif");

	/**
	 * Align to right
	 */
	public static final AbstractAction ALIGN_RIGHT = new AlignRightAction(Messages.getString("AllAction.45"), "menu/align_right.gif");

	/**
	 * Apply the grid
	 */
	public static final AbstractAction APPLY_GRID = new GridAction(Messages.getString("AllAction.123"), "menu/align_grid.png");

	/**
	 * Uses a .png icon path under menu/, like APPLY_GRID, with label key AllAction.130.
	 */
	public static final AbstractAction SCALE_POINTS = new ScalePointsAction(Messages.getString("AllAction.130"), "menu/align_scale.png");

	// /////////// linear systems menu //////////

	/**
	 * <p>
	 * The command to draw a Bode plot of a subsystem(1st ordered)
	 */
	public static final AbstractAction EDIT_BODE_PLOT_OF_FIRST_ORDER_SYSTEM = new BodePlotOfFirstOrderSystemEditAction(Messages.getString("AllAction.91"), null); //$NON-NLS-1$

	/**
	 * <p>
	 * The command to draw a Bode plot of a subsystem(2nd ordered)
	 */
	public static final AbstractAction EDIT_BODE_PLOT_OF_SECOND_ORDER_SYSTEM = new BodePlotOfSecondOrderSystemEditAction(Messages.getString("AllAction.90"), null); //$NON-NLS-1$

	/**
	 * <p>
	 * The command to draw a Bode plot of a subsystem(PhaseLead)
	 */
	public static final AbstractAction EDIT_BODE_PLOT_OF_PHASE_LEAD_SYSTEM = new BodePlotOfPaseLeadSystemEditAction(Messages.getString("AllAction.87"), null); //$NON-NLS-1$

	/**
	 * <p>
	 * The command to draw a Bode plot of a subsystem(PhaseLag)
	 */
	public static final AbstractAction EDIT_BODE_PLOT_OF_PHASE_LAG_SYSTEM = new BodePlotOfPhaseLagSystemEditAction(Messages.getString("AllAction.88"), null); //$NON-NLS-1$

	/**
	 * <p>
	 * The command to draw a Bode plot of a subsystem(proportion)
	 */
	public static final AbstractAction EDIT_BODE_PLOT_OF_PROPORTION = new BodePlotOfProportionEditAction(Messages.getString("AllAction.93"), null); //$NON-NLS-1$

	/**
	 * <p>
	 * The command to draw a Bode plot of a subsystem(PID)
	 */
	public static final AbstractAction EDIT_BODE_PLOT_OF_PID_SYSTEM = new BodePlotOfPIDEditAction(Messages.getString("AllAction.101"), null); //$NON-NLS-1$

	/**
	 * <p>
	 * The command to draw a Bode plot of a subsystem(PI)
	 */
	public static final AbstractAction EDIT_BODE_PLOT_OF_PI_SYSTEM = new BodePlotOfPIEditAction(Messages.getString("AllAction.99"), null); //$NON-NLS-1$

	/**
	 * <p>
	 * The command to draw a Bode plot of a subsystem(PD)
	 */
	public static final AbstractAction EDIT_BODE_PLOT_OF_PD_SYSTEM = new BodePlotOfPDEditAction(Messages.getString("AllAction.100"), null); //$NON-NLS-1$

	/**
	 * The command to draw a Bode plot of a subsystem(PhaseLeadSquare)
	 */
	public static final AbstractAction EDIT_BODE_PLOT_OF_PHASE_LEAD_SQUARE_SYSTEM = new BodePlotOfPhaseLeadSquareSystemEditAction(Messages.getString("AllAction.110"), null); //$NON-NLS-1$

	/**
	 * The command to draw a ConstantSubsystem
	 */
	public static final AbstractAction EDIT_CONSTANT_SUBSYSTEM = new ConstantSubsystemEditAction(Messages.getString("AllAction.114"), null); //$NON-NLS-1$

	/**
	 * <p>
	 * The command to draw a 1st ordered subsystem
	 */
	public static final AbstractAction EDIT_FIRSTORDER_SUBSYSTEM = new FirstOrderSubsystemEditAction(Messages.getString("AllAction.86"), null); //$NON-NLS-1$

	/**
	 * The command to draw a 2nd ordered subsystem
	 */
	public static final AbstractAction EDIT_SECONDORDER_SUBSYSTEM = new SecondOrderSubsystemEditAction(Messages.getString("AllAction.118"), null); //$NON-NLS-1$

	/**
	 * The command to draw a phaseLead subsystem
	 */
	public static final AbstractAction EDIT_PHASELEAD_SUBSYSTEM = new PhaseLeadSubsystemEditAction(Messages.getString("AllAction.89"), null); //$NON-NLS-1$

	/**
	 * The command to draw a phaseLag subsystem
	 */
	public static final AbstractAction EDIT_PHASELAG_SUBSYSTEM = new PhaseLagSubsystemEditAction(Messages.getString("AllAction.98"), null); //$NON-NLS-1$

	/**
	 * The label is a literal Japanese string written in place instead of a Messages key, so it
	 * does not change with the message bundle. The field is named EDIT_PUBLIC_SUBSYSTEM but holds
	 * a LinearFeedbackSubsystemEditAction.
	 */
	public static final AbstractAction EDIT_PUBLIC_SUBSYSTEM = new LinearFeedbackSubsystemEditAction("一般システムのコントローラのサブシステム変形", null); //$NON-NLS-1$

	/**
	 * The command to draw a step response graph of a 1st ordered system
	 */
	public static final AbstractAction EDIT_TIME_PLOT_OF_FIRST_STEP_SYSTEM = new TimePlotOfFirstOrderStepSystemEditAction(Messages.getString("AllAction.44"), null); //$NON-NLS-1$

	/**
	 * Second-order counterpart of EDIT_TIME_PLOT_OF_FIRST_STEP_SYSTEM, with label key
	 * AllAction.46.
	 */
	public static final AbstractAction EDIT_TIME_PLOT_OF_SECOND_STEP_SYSTEM = new TimePlotOfSecondOrderStepSystemEditAction(Messages.getString("AllAction.46"), null); //$NON-NLS-1$

	/**
	 * The command to draw a NyquistPlot
	 */
	public static final AbstractAction SHOW_NYQUIST_PLOT = new NyquistPlotAction(Messages.getString("AllAction.96"), null); //$NON-NLS-1$

	/**
	 * The command to draw a SigmaPlot
	 */
	public static final AbstractAction SHOW_SIGMA_PLOT = new SigmaPlotAction(Messages.getString("AllAction.49"), null); //$NON-NLS-1$

	/**
	 * The command to execute simulation
	 */
	public static final AbstractAction RUN_SIMULATION = new SimulationRunAction(Messages.getString("AllAction.50"), "menu/simulationrun.gif"); //$NON-NLS-1$

	/**
	 * The command to set simulation parameters
	 */
	public static final AbstractAction SET_SIMULATION_PARAMETER = new SetSimulationParameterAction(Messages.getString("AllAction.52"), null); //$NON-NLS-1$

	/**
	 * The command to show a string adjacency matrix
	 */
	public static final AbstractAction SHOW_ADJACENCY_STRING_MATRIX = new ShowAdjacencyStringMatrixAction(Messages.getString("AllAction.73"), null); //$NON-NLS-1$

	/**
	 * The command to show a bode plot
	 */
	public static final AbstractAction SHOW_BODE_PLOT = new BodePlotAction(Messages.getString("AllAction.48"), null); //$NON-NLS-1$

	/**
	 * The command to get transfer function
	 */
	public static final AbstractAction GET_TRANSFER_FUNCTION = new TransferFunctionGetAction(Messages.getString("AllAction.54"), null); //$NON-NLS-1$

	/**
	 * Symbolic counterpart of GET_TRANSFER_FUNCTION. It has its own action class and label key
	 * AllAction.125.
	 */
	public static final AbstractAction GET_SYMBOLIC_TRANSFER_FUNCTION = new SymbolicTransferFunctionGetAction(Messages.getString("AllAction.125"), null); //$NON-NLS-1$

	/**
	 * The command to get a state space model in a numeric manner
	 */
	public static final AbstractAction GET_NUMERICAL_STATE_SPACE_MODEL = new NumericalStateSpaceModelGetAction(Messages.getString("AllAction.55"), null); //$NON-NLS-1$

	/**
	 * Descriptor-form counterpart of GET_NUMERICAL_STATE_SPACE_MODEL, built from
	 * NumericalDescriptorFormModelGetAction with key AllAction.126.
	 */
	public static final AbstractAction GET_NUMERICAL_DESCRIPTOR_FORM_MODEL = new NumericalDescriptorFormModelGetAction(Messages.getString("AllAction.126"), null); //$NON-NLS-1$

	/**
	 * The command to get a state space model in a symbolic manner
	 */
	public static final AbstractAction GET_SYMBOLIC_STATE_SPACE_MODEL = new SymbolicStateSpaceModelGetAction(Messages.getString("AllAction.78"), null); //$NON-NLS-1$

	/**
	 * A symbolic state-space variant with its own class, separate from
	 * GET_SYMBOLIC_STATE_SPACE_MODEL and the whole-model variant below. Its label key is
	 * AllAction.127.
	 */
	public static final AbstractAction GET_SYMBOLIC_PRIMITIVE_STATE_SPACE_MODEL = new SymbolicPrimitiveStateSpaceModelGetAction(Messages.getString("AllAction.127"), null); //$NON-NLS-1$

	/**
	 * Symbolic descriptor-form model, the symbolic counterpart of
	 * GET_NUMERICAL_DESCRIPTOR_FORM_MODEL. Its label key is AllAction.128.
	 */
	public static final AbstractAction GET_SYMBOLIC_DESCRIPTOR_FORM_MODEL = new SymbolicDescriptorFormModelGetAction(Messages.getString("AllAction.128"), null); //$NON-NLS-1$

	/**
	 * The command to get a symbolic state space model without cancellation
	 */
	public static final AbstractAction GET_NO_CANCEL_SYMBOLIC_STATE_SPACE_MODEL = new SymbolicWithoutCancellationStateSpaceModelGetAction(Messages.getString("AllAction.103"), null); //$NON-NLS-1$

	/**
	 * Descriptor-form counterpart of GET_NO_CANCEL_SYMBOLIC_STATE_SPACE_MODEL. The constructor
	 * call continues onto the next line, with label key AllAction.129 and a null icon.
	 */
	public static final AbstractAction GET_NO_CANCEL_SYMBOLIC_DESCRIPTOR_FORM_MODEL = new SymbolicWithoutCancellationDescriptorFormModelGetAction(
	        Messages.getString("AllAction.129"), null); //$NON-NLS-1$

	/**
	 * Maximaによる状態空間表現の取得
	 */
	public static final AbstractAction GET_SYMBOLIC_STATE_SPACE_MODEL_BY_MAXIMA = new SymbolicStateSpaceModelByMaximaGetAction(Messages.getString("AllAction.104"), null); //$NON-NLS-1$

	/**
	 * The command to get a symbolic whole state space model
	 */
	public static final AbstractAction GET_SYMBOLIC_WHOLE_STATE_SPACE_MODEL = new SymbolicWholeStateSpaceModelGetAction(Messages.getString("AllAction.79"), null); //$NON-NLS-1$

	/**
	 * command to save a state space expression (Numerical)
	 */
	public static final AbstractAction SAVE_STATE_SPACE_MODEL = new MXFileSaveAction(Messages.getString("AllAction.69"), null); //$NON-NLS-1$

	/**
	 * The command to load a state space expression(Numerical)
	 */
	public static final AbstractAction LOAD_STATE_SPACE_MODEL = new MXFileLoadAction(Messages.getString("AllAction.70"), null); //$NON-NLS-1$

	/**
	 * The command to save a linear system
	 */
	public static final AbstractAction SAVE_LINEAR_SYSTEM = new LinearSystemSaveAction(Messages.getString("AllAction.71"), null); //$NON-NLS-1$

	/**
	 * The command to load a linear system
	 */
	public static final AbstractAction LOAD_LINEAR_SYSTEM = new LinearSystemLoadAction(Messages.getString("AllAction.72"), null); //$NON-NLS-1$

	/**
	 * Takes only a label, from key AllAction.134, with no icon argument.
	 */
	public static final AbstractAction PRINT_CONTROLLABILITY = new PrintControllabilityAction(Messages.getString("AllAction.134"));

	// //////////// realtime menu //////////

	public static final AbstractAction IMPORT_MM_PARAMETER = new ImportMMParameter(Messages.getString("AllAction.51_2"), null); //$NON-NLS-1$

	/**
	 * Uses the suffixed key AllAction.51_new, like the AllAction.51_2 key of IMPORT_MM_PARAMETER,
	 * rather than a plain number.
	 */
	public static final AbstractAction GENERATE_MATX_CODE_NEW = new GenerateMatxCodeAction(Messages.getString("AllAction.51_new"), null); //$NON-NLS-1$

	// /////////// help menu ///////////

	/**
	 * show version
	 */
	public static final AbstractAction SHOW_VERSION = new ShowSplashWindowAction(Messages.getString("AllAction.57"), null); //$NON-NLS-1$

	/**
	 * show help browser
	 */
	public static final AbstractAction SHOW_HELP = new ShowHelpBrowserAction(Messages.getString("AllAction.58"), null); //$NON-NLS-1$

	/**
	 * preload
	 */
	public static final AbstractAction PRELOAD = new PreloadAction(Messages.getString("AllAction.60"), null); //$NON-NLS-1$

	/**
	 * Declared under the help menu heading, but AddMementoAction comes from the edit package. It
	 * pairs with REMOVE_MEMENTO below.
	 */
	public static final AbstractAction ADD_MEMENTO = new AddMementoAction(Messages.getString("AllAction.94"), null); //$NON-NLS-1$

	/**
	 * Counterpart of ADD_MEMENTO, with label key AllAction.95. As the last field, it is still
	 * reached by inject, because getDeclaredFields returns every declared field.
	 */
	public static final AbstractAction REMOVE_MEMENTO = new RemoveMementoAction(Messages.getString("AllAction.95"), null); //$NON-NLS-1$
}
