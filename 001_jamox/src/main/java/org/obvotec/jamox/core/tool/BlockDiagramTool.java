package org.obvotec.jamox.core.tool;

import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * {@link BlockDiagramTool}のためのインタフェースです．
 * 
 */
public interface BlockDiagramTool {

	/**
	 * このツールが選択された場合に呼び出します．
	 */
	public void selected();

	/**
	 * このツールの選択がはずれた場合に呼び出します．
	 */
	public void deselected();

	/**
	 * Toolを初期化します．
	 * 
	 * @param bd blockDiagram
	 */
	public void initialize(IBlockDiagramCanvas bd);
}
