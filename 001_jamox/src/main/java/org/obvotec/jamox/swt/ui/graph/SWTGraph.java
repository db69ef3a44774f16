package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.swt.widgets.Composite;

/**
 * SWTでのグラフ生成のインターフェース
 * 
 */
public interface SWTGraph {
	/**
	 * ゲイン線図の生成。
	 * 
	 * @param parent 親のComposite
	 * @return 生成したグラフのComposite
	 */
	public abstract Composite createGainGraph(Composite parent);

	/**
	 * 位相線図の生成。
	 * 
	 * @param parent 親のComposite
	 * @return 生成したグラフのComposite
	 */
	public abstract Composite createPhaseGraph(Composite parent);

	/**
	 * ナイキスト線図の生成。
	 * 
	 * @param parent 親のComposite
	 * @return 生成したグラフのComposite
	 */
	public abstract Composite createNyquistGraph(Composite parent);
}
