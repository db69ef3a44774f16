package org.obvotec.jamox.core.tool;

import java.util.HashMap;
import java.util.Map;

import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramFolder;

/**
 * {@link BlockDiagramTool}を管理するクラスです．
 * 
 */
public class BlockDiagramToolManager {
	private BlockDiagramTool currentSelection;
	private Map<String, BlockDiagramTool> toolMap;
	@SuppressWarnings("unused")
	private IBlockDiagramFolder folder;

	/**
	 * {@link BlockDiagramToolManager}を作成します．
	 */
	public BlockDiagramToolManager(IBlockDiagramFolder folder) {
		this.folder = folder;
		this.toolMap = new HashMap<String, BlockDiagramTool>();
	}

	/**
	 * 選択します．
	 * 
	 * @param id tool id
	 */
	public void select(String id) {
		// An unknown id throws before anything changes, so the current tool stays selected.
		BlockDiagramTool tool = this.toolMap.get(id);
		if (tool == null) {
			throw new IllegalArgumentException();
		}

		// The old tool is always deselected before the new one is selected. Selecting the current
		// id again deselects the tool and then reselects it.
		if (this.currentSelection != null) {
			this.currentSelection.deselected();
		}

		tool.selected();
		this.currentSelection = tool;
	}

	/**
	 * 選択されたツールを取得します．
	 * 
	 * @return BlockDiagramTool
	 */
	public BlockDiagramTool getSelectedTool() {
		return this.currentSelection;
	}

	/**
	 * ツールを取得します．
	 * 
	 * @param id tool id
	 * @return BlockDiagramTool
	 */
	public BlockDiagramTool getTool(String id) {
		return this.toolMap.get(id);
	}

	/**
	 * ツールを登録します．
	 * 
	 * @param id tool id
	 * @param tool ツール
	 */
	public void registerTool(String id, BlockDiagramTool tool) {
		// Registering an existing id replaces the tool. If that tool is currently selected, it
		// remains the current selection.
		this.toolMap.put(id, tool);
	}
}
