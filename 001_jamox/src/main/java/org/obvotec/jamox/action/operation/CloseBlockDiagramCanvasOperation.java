/*
 * Closes block-diagram canvases: all of them, all but the active one, the active one, or one given
 * canvas. Each path ends in closeCanvas, which may first ask whether to save unsaved changes, then
 * closes the canvas's exporters and removes it from the canvas folder view. The boolean methods
 * report whether every canvas they tried was closed.
 */
package org.obvotec.jamox.action.operation;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramFolder;

/**
 * ブロック線図キャンバスを削除する操作です．
 * 
 */
public class CloseBlockDiagramCanvasOperation extends AbstractAction {
	/**
	 * すべてのキャンバスを削除します．
	 * 
	 * @return すべてのキャンバスを削除できた場合は{@code true}
	 */
	public boolean closeAllCanvas() {
		List<IBlockDiagramCanvas> canvasList = Jamox.getInstance().getUI().getDiagramCanvasList();
		// Starts true so an empty canvas list counts as success.
		boolean result = true;
		for (IBlockDiagramCanvas canvas : canvasList) {
			// &= does not short-circuit, so every canvas is tried even after one refuses; e.g.
			// true, false, true ends as false.
			result &= closeCanvas(canvas);
		}
		return result;
	}

	/**
	 * アクティブなキャンバス以外のキャンバスをすべて削除します．
	 * 
	 * @return アクティブなキャンバス以外のキャンバスを削除できた場合は{@code true}
	 */
	public boolean closePassiveCanvas() {
		List<IBlockDiagramCanvas> canvasList = Jamox.getInstance().getUI().getDiagramCanvasList();
		IBlockDiagramCanvas activeCanvas = Jamox.getInstance().getUI().getActiveBlockDiagramCanvas();
		boolean result = true;
		for (IBlockDiagramCanvas canvas : canvasList) {
			// Compared by identity, so only the exact active canvas object is skipped.
			if (canvas == activeCanvas) {// activeなものは除く
				continue;
			}
			result &= closeCanvas(canvas);
		}
		return result;
	}

	/**
	 * アクティブなキャンバスを削除します．
	 * 
	 * @return アクティブなキャンバスを削除できた場合は{@code true}
	 */
	public boolean closeActiveCanvas() {
		IBlockDiagramCanvas canvas = getActiveBlockDiagram();
		// With no active canvas nothing is closed and false is returned.
		if (canvas != null) {
			return closeCanvas(canvas);
		}
		else {
			return false;
		}
	}

	/**
	 * キャンバスを削除します．
	 * 
	 * @param canvas 削除するキャンバス
	 * @return キャンバスを削除できた場合は{@code true}
	 */
	public boolean closeCanvas(IBlockDiagramCanvas canvas) {
		return closeCanvas(canvas, false);
	}

	/**
	 * キャンバスを削除します．
	 * 
	 * <p>
	 * 整合性を取って使うときは，
	 * <code>noUserInput = false</code>とすればいい．
	 * 
	 * @param canvas 削除するキャンバス
	 * @param noUserInput ユーザからの入力がない場合は{@code true}
	 * @return キャンバスを削除できた場合は{@code true}
	 */
	public boolean closeCanvas(IBlockDiagramCanvas canvas, boolean noUserInput) {
		// noUserInput true skips the save prompt and closes unsaved changes without asking.
		if (!noUserInput) {
			boolean closable = checkClosable(canvas);
			if (!closable) {
				return false;
			}
		}
		// Exporters are closed before the folder lookup, so they are closed even when the folder
		// is missing.
		canvas.closeExporters();
		IBlockDiagramFolder blockDiagramFolder = (IBlockDiagramFolder) Jamox.getInstance().getUI().getView("views.canvasFolder"); //$NON-NLS-1$
		// With no canvas folder view the close still counts as done and returns true.
		if (blockDiagramFolder == null) {
			return true;
		}
		blockDiagramFolder.closeCanvas(canvas);
		return true;
	}

	/**
	 * キャンバスが{@code closable}かどうかかを判定します．
	 * 
	 * <p>
	 * 保存が必要な場合は変更を保存するかどうかを尋ね，閉じてよければtrue，それ以外ならfalse
	 * 
	 * @param canvas 判定したいキャンバス
	 * @return 保存が不要か，保存するか保存しないかが選ばれた場合は{@code true}
	 */
	private static boolean checkClosable(IBlockDiagramCanvas canvas) {
		// Data with nothing to save closes without a prompt.
		if (!canvas.getBlockData().isNeedSaving()) {
			return true;
		}
		int res = MsgUtil.showYesNoCancel(Messages.getString("CloseBlockDiagramCanvasOperation.0")); //$NON-NLS-1$
		// Result 1 runs the save action and allows closing, 2 allows closing without saving, and 4
		// or any other value keeps the canvas open.
		switch (res) {
		case 1:
			AllAction.SAVE_FILE.run();
			return true;
		case 2:
			return true;
		case 4:
			return false;
		default:
			return false;
		}
	}
	
	@Override
	protected void execute() {
		// 何もしない
	}
}
