package org.obvotec.jamox.swt.ui.graph;

import javax.swing.JComponent;

/**
 * Java2Dを使用してグラフを作成する。
 * 
 */
public interface SwingGraph {
	/**
	 * ゲイン線図の生成。
	 * 
	 * @return ゲイン線図
	 */
	public JComponent getGainGraph();

	/**
	 * 位相線図の生成。
	 * 
	 * @return 位相線図
	 */
	public JComponent getPhaseGraph();
}
