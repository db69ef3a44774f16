/*
 * Builds the right-click menu for the block diagram canvas, picking one of four layouts from the
 * current selection: a single block, other selected elements, selected links, or nothing. The
 * static createPopupMenu makes a fresh factory on each call, and the private helpers fill JFace
 * MenuManager trees from shared AllAction constants, grouped by Separator entries. A single-block
 * menu grows with the block's runtime type and with the display interfaces its figure implements.
 * It also takes in extra actions registered through addExAction whose target class equals the
 * block's class, and those registrations sit in one static list shared by every call.
 */
package org.obvotec.jamox.core.factory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.edit.DrawName2BodyAction;
import org.obvotec.jamox.action.edit.DrawPortNameAction;
import org.obvotec.jamox.action.edit.DropShadowAction;
import org.obvotec.jamox.action.edit.ReloadAction;
import org.obvotec.jamox.action.edit.SimplyfyLabelAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.IBodyLabelable;
import org.obvotec.jamox.core.model.IDropShadowFigure;
import org.obvotec.jamox.core.model.IPortLabelable;
import org.obvotec.jamox.core.model.LabelSimplfiable;
import org.obvotec.jamox.core.model.Reloadable;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlock;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousTransferFunction;
import org.obvotec.jamox.core.model.block.math.BLConstantScalar;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ポップアップメニューをかえす{@link MenuManager}のFactoryクラス。
 * <p>
 * 選択状態や選択オブジェクトに連動したポップアップメニューマネージャを生成する。
 * 
 */
public class PopupMenuFactory {

	/**
	 * Extra actions registered through addExAction. The list is static, so each registration lasts
	 * for every later menu and nothing here removes one. Only createBlockPopupMenu reads it,
	 * matching each entry's target class against the selected block.
	 */
	private static List<ExAction> extActionList = new ArrayList<ExAction>();

	/**
	 * {@link SystemData}からポップアップメニューを生成する.
	 * @param system システム
	 * 
	 * @return {@link MenuManager}
	 */
	public static MenuManager createPopupMenu(SystemData system) {
		PopupMenuFactory factory = new PopupMenuFactory();
		// The checks run in order of precedence. Exactly one selected block figure wins even when
		// links are selected too. Otherwise any selected element gives the multi-element menu,
		// then any selected link gives the link menu, and with nothing selected the blank-canvas
		// menu is used. The cast expects the first entry of the block figure list to be a
		// BlockFigure.
		if (system.getSelectedBlockFigureList().size() == 1) {
			BlockModel block = ((BlockFigure)system.getSelectedBlockFigureList().get(0)).getRefBlock();
			return factory.createBlockPopupMenu(block);
		} else if (!system.getSelectedElementFigureList().isEmpty()) {
			return factory.getBlocksPopupMenu();
		} else if (!system.getSelectedLinkFigureList().isEmpty()) {
			return factory.getLinkPopupMenu();
		} else {
			return factory.getPopupMenu();
		}
	}

	// ブロック用
	private MenuManager createBlockPopupMenu(BlockModel block) {
		// The groups always come in this order: clipboard and canvas actions, figure transforms,
		// optional display toggles, type-specific sections, matching extra actions, then
		// save-to-library, and last remove and modify-parameter.
		MenuManager blockMenu = new MenuManager();

		addAction2Menu(blockMenu, getActionList());
		blockMenu.add(new Separator());

		addAction2Menu(blockMenu, getFigureActionList());

		//表示設定。ボディのラベル表示など。
		List<AbstractAction> showActionList = createShowMenu(block);
		// The separator is added only when at least one toggle exists, so a figure that implements
		// none of the display interfaces leaves no empty group.
		if (!showActionList.isEmpty()) {
			blockMenu.add(new Separator());
			addAction2Menu(blockMenu, showActionList);
		}

		//線形系ブロック
		if (block instanceof BLContinuousTransferFunction) {
			blockMenu.add(new Separator());
			MenuManager bodePlotEditMenu = new MenuManager(Messages.getString("PopupMenuFactory.0")); //$NON-NLS-1$
			addAction2Menu(bodePlotEditMenu, getTransferFunctionActionList());
			blockMenu.add(bodePlotEditMenu);

			blockMenu.add(new Separator());
			MenuManager stepPlotEditMenu = new MenuManager(Messages.getString("PopupMenuFactory.11")); //$NON-NLS-1$
			addAction2Menu(stepPlotEditMenu, getStepActionList());
			blockMenu.add(stepPlotEditMenu);
		}

		//ゲインブロック
		if (block instanceof BLConstantScalar) {
			blockMenu.add(new Separator());
			MenuManager bodePlotEditMenu = new MenuManager(Messages.getString("PopupMenuFactory.1")); //$NON-NLS-1$
			addAction2Menu(bodePlotEditMenu, getGainActionList());
			blockMenu.add(bodePlotEditMenu);
		}

		//サブシステム
		if (block instanceof ISubSystemBlock) {
			blockMenu.add(new Separator());
			addAction2Menu(blockMenu, getSubSystemActionList());

			blockMenu.add(new Separator());
			MenuManager subSystemEditMenu = new MenuManager(Messages.getString("PopupMenuFactory.12")); //$NON-NLS-1$
			addAction2Menu(subSystemEditMenu, getSubSystemEditActionList());
			blockMenu.add(subSystemEditMenu);

			blockMenu.add(new Separator());
			addAction2Menu(blockMenu, getRTSubSystemActionList());
		}

		// ReloadAction is built anew for each menu, unlike the shared AllAction instances that the
		// other sections reuse.
		if (block instanceof Reloadable) {
			blockMenu.add(new Separator());
			blockMenu.add(new ReloadAction(Messages.getString("PopupMenuFactory.10"), null)); //$NON-NLS-1$
		}
		if (block instanceof UserDefinedMatxBlock) {
			blockMenu.add(new Separator());
			MenuManager exportRealTimeCode = new MenuManager(Messages.getString("PopupMenuFactory.7")); //$NON-NLS-1$
			addAction2Menu(exportRealTimeCode, getMatxBlockActionList());
			blockMenu.add(exportRealTimeCode);
		}

		List<Action> addedActionList = new ArrayList<Action>();
		for (ExAction action : extActionList) {
			// Comparing the classes' toString values needs an exact runtime class match, so a
			// subclass of the target class does not match. An action registered twice is listed
			// twice.
			if (block.getClass().toString().equals(action.getTargetClazz().toString())) {
				addedActionList.add(action.getAction());
			}
		}
		// The extra-actions submenu and its separator appear only when at least one registered
		// action matched this block's class.
		if (!addedActionList.isEmpty()) {
			blockMenu.add(new Separator());
			MenuManager exActionMenu = new MenuManager(Messages.getString("PopupMenuFactory.6")); //$NON-NLS-1$
			for (Action action : addedActionList) {
				exActionMenu.add(action);
			}
			blockMenu.add(exActionMenu);
		}

		//ライブラリに保存
		blockMenu.add(new Separator());
		blockMenu.add(AllAction.SAVE_LIBRARY);

		blockMenu.add(new Separator());
		blockMenu.add(AllAction.REMOVE_BLOCK);
		blockMenu.add(AllAction.MODIFY_PARAMETER);
		return blockMenu;
	}

	/**
	 * Builds checkable display toggles, each preset with setChecked to the figure's current state
	 * so the check mark matches what is drawn. A block whose figure is null gets an empty list.
	 * Otherwise the order is simplified label, drop shadow, name in body, port names, each present
	 * only if the figure implements that interface.
	 */
	private List<AbstractAction> createShowMenu(BlockModel block) {
		List<AbstractAction> showActionList = new ArrayList<AbstractAction>();

		if (block.getFigure() != null) {
			if (block.getFigure() instanceof LabelSimplfiable) {
				LabelSimplfiable omittable = (LabelSimplfiable)block.getFigure();
				SimplyfyLabelAction omitAction = new SimplyfyLabelAction(Messages.getString("PopupMenuFactory.4"), null); //$NON-NLS-1$
				omitAction.setChecked(omittable.isSimplfied());
				showActionList.add(omitAction);
			}
		}

		if (block.getFigure() != null) {
			if (block.getFigure() instanceof IDropShadowFigure) {
				IDropShadowFigure drowShadowed = (IDropShadowFigure)block.getFigure();
				DropShadowAction dropShadowAction = new DropShadowAction(Messages.getString("PopupMenuFactory.5"), null); //$NON-NLS-1$
				dropShadowAction.setChecked(drowShadowed.isDropShadow());
				showActionList.add(dropShadowAction);
			}
		}

		if (block.getFigure() != null) {
			if (block.getFigure() instanceof IBodyLabelable) {
				IBodyLabelable bodyLabelable = (IBodyLabelable)block.getFigure();
				DrawName2BodyAction drawName2BodyAction = new DrawName2BodyAction(Messages.getString("PopupMenuFactory.8"), null); //$NON-NLS-1$
				drawName2BodyAction.setChecked(bodyLabelable.isDrowNametoBody());
				showActionList.add(drawName2BodyAction);
			}
		}
		if (block.getFigure() != null) {
			if (block.getFigure() instanceof IPortLabelable) {
				IPortLabelable portLabelable = (IPortLabelable)block.getFigure();
				DrawPortNameAction drawPortNameAction = new DrawPortNameAction(Messages.getString("PopupMenuFactory.9"), null); //$NON-NLS-1$
				drawPortNameAction.setChecked(portLabelable.isDrawPortLabel());
				showActionList.add(drawPortNameAction);
			}
		}

		return showActionList;
	}

	/**
	 * Like the other list helpers, this returns a new list on each call holding shared AllAction
	 * instances, and the order here is the order shown in the submenu.
	 */
	private List<AbstractAction> getTransferFunctionActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.EDIT_BODE_PLOT_OF_FIRST_ORDER_SYSTEM);
		actionList.add(AllAction.EDIT_BODE_PLOT_OF_SECOND_ORDER_SYSTEM);
		actionList.add(AllAction.EDIT_BODE_PLOT_OF_PHASE_LEAD_SYSTEM);
		actionList.add(AllAction.EDIT_BODE_PLOT_OF_PHASE_LAG_SYSTEM);
		actionList.add(AllAction.EDIT_BODE_PLOT_OF_PID_SYSTEM);
		actionList.add(AllAction.EDIT_BODE_PLOT_OF_PI_SYSTEM);
		actionList.add(AllAction.EDIT_BODE_PLOT_OF_PD_SYSTEM);
		actionList.add(AllAction.EDIT_BODE_PLOT_OF_PHASE_LEAD_SQUARE_SYSTEM);
		return actionList;
	}

	private List<AbstractAction> getStepActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.EDIT_TIME_PLOT_OF_FIRST_STEP_SYSTEM);
		return actionList;
	}

	private List<AbstractAction> getGainActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.EDIT_BODE_PLOT_OF_PROPORTION);
		return actionList;
	}

	private List<AbstractAction> getSubSystemActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.CREATE_SUBSYSTEM); //サブシステムの作成
		return actionList;
	}

	/**
	 * These subsystem edit actions all go into one submenu, while the creation and code-generation
	 * actions around them sit directly in the block menu.
	 */
	private List<AbstractAction> getSubSystemEditActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.EDIT_CONSTANT_SUBSYSTEM); //system定数ブロック展開
		actionList.add(AllAction.EDIT_FIRSTORDER_SUBSYSTEM); //サブシステムの編集(一次遅れ)
		actionList.add(AllAction.EDIT_SECONDORDER_SUBSYSTEM); //サブシステムの編集(2次遅れ)
		actionList.add(AllAction.EDIT_PHASELEAD_SUBSYSTEM); //サブシステムの編集(位相進み)
		actionList.add(AllAction.EDIT_PHASELAG_SUBSYSTEM); //サブシステムの編集(位相遅れ)
		actionList.add(AllAction.EDIT_PUBLIC_SUBSYSTEM); //サブシステムの編集(Publicライブラリ編集)
		return actionList;
	}

	private List<AbstractAction> getRTSubSystemActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.GENERATE_MATX_CODE_NEW); //リアルタイムシミュレーション用コード生成
		return actionList;
	}

	/**
	 * GENERATE_MATX_CODE_NEW is the same shared instance also used for subsystem blocks, so both
	 * menus trigger one action object.
	 */
	private List<AbstractAction> getMatxBlockActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.GENERATE_MATX_CODE_NEW); //リアルタイムシミュレーション用コード生成
		actionList.add(AllAction.IMPORT_MM_PARAMETER); //MMからインポート
		return actionList;
	}

	// Figure用-------------------------------------------------------------------------
	private MenuManager getBlocksPopupMenu() {
		MenuManager popupMenu = new MenuManager();
		addAction2Menu(popupMenu, getActionList());

		popupMenu.add(new Separator());
		addAction2Menu(popupMenu, getFigureActionList());

		popupMenu.add(new Separator());
		MenuManager alignMenu = new MenuManager(Messages.getString("PopupMenuFactory.2")); //$NON-NLS-1$
		addAction2Menu(alignMenu, getAlignActionList());
		popupMenu.add(alignMenu);

		popupMenu.add(new Separator());
		popupMenu.add(AllAction.SUBSYSTEMIZE);
		return popupMenu;
	}

	// 回転などFigure関連の動作を返す
	private List<AbstractAction> getFigureActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.REFLECT_HORIZON); //左右反転
		actionList.add(AllAction.REFLECT_VERTICAL); //上下反転
		actionList.add(AllAction.RESIZE_MINIMUM); //サイズをデフォルトに
		return actionList;
	}

	private List<AbstractAction> getAlignActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.ALIGN_TOP);
		actionList.add(AllAction.ALIGN_MIDDLE);
		actionList.add(AllAction.ALIGN_BOTTOM);
		actionList.add(AllAction.ALIGN_LEFT);
		actionList.add(AllAction.ALIGN_CENTER);
		actionList.add(AllAction.ALIGN_RIGHT);
		actionList.add(AllAction.APPLY_GRID);
		actionList.add(AllAction.SCALE_POINTS);
		return actionList;
	}

	private List<AbstractAction> getActionList() {
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.CUT);
		actionList.add(AllAction.COPY);
		actionList.add(AllAction.COPY_AS_IMAGE);
		actionList.add(AllAction.PASTE);
		actionList.add(AllAction.REPLICATION); //複製して配置
		actionList.add(AllAction.CHANGE_CANVAS_SCALE); //キャンバス倍率変更
		actionList.add(AllAction.FIT_CANVAS); //キャンバスに合わせる
		return actionList;
	}

	// 白紙用(コンテキストメニュー用)-----------------------------------------------------
	private MenuManager getPopupMenu() {
		// The blank-canvas menu holds only the general clipboard and canvas group, with no
		// separators.
		MenuManager menu = new MenuManager();
		addAction2Menu(menu, getActionList());
		return menu;
	}

	// 線用--------------------------------------------------------------------------
	private List<AbstractAction> getLinkActionList() {
		// DOUBLE_CLICK is shown in the link menu as an ordinary entry next to the add and remove
		// actions.
		List<AbstractAction> actionList = new ArrayList<AbstractAction>();
		actionList.add(AllAction.ADD_SUM);
		actionList.add(AllAction.ADD_BRANCH);
		actionList.add(AllAction.REMOVE_SELECTED_LINK);
		actionList.add(AllAction.DOUBLE_CLICK);
		return actionList;
	}

	private MenuManager getLinkPopupMenu() {
		MenuManager menu = new MenuManager();
		addAction2Menu(menu, getLinkActionList());
		return menu;
	}

	/**
	 * Appends the actions in list order without adding separators; callers insert separators
	 * between groups themselves.
	 */
	private void addAction2Menu(MenuManager menuManager, List<AbstractAction> actionList) {
		for (AbstractAction action : actionList) {
			menuManager.add(action);
		}
	}

	/**
	 * @param action アクション
	 */
	public static void addExAction(ExAction action) {
		// The action is added to the shared static list with no check for duplicates, and from
		// then on it affects every single-block menu built for its target class.
		extActionList.add(action);
	}
}
