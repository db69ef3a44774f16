package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.jface.preference.PreferenceNode;

/**
 * 設定ウィンドウで使用する{@linkplain PreferencePage ページ}をラップする{@link PreferenceNode}を生成するクラスです。
 */
public class PreferenceNodeFactory {

	/**
	 * 全般の設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createGeneralPreferenceNode() {
		// The title comes from the message bundle, and the same text is passed to the page as its
		// title.
		String title = Messages.getString("PreferenceViewer.0"); //$NON-NLS-1$
		// The node id is how the PreferenceManager identifies this node. Every factory method uses
		// its own id, and each call builds a new page, so each dialog gets its own page widgets.
		PreferenceNode node = new PreferenceNode("views.preference.JamoxPreferencePage"); //$NON-NLS-1$
		node.setPage(new GeneralPreferencePage(title));
		return node;
	}

	/**
	 * シミュレーションの設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createSimulationPrefereneNode() {
		String title = Messages.getString("PreferenceViewer.1"); //$NON-NLS-1$
		PreferenceNode node = new PreferenceNode("views.preference.SimulationPreferencePage"); //$NON-NLS-1$
		node.setPage(new SimulationPreferencePage(title));
		return node;
	}

	/**
	 * 連立方程式を解くライブラリについての設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createLinearSystemPrefereneNode() {
		String title = Messages.getString("PreferenceNodeFactory.2"); //$NON-NLS-1$
		PreferenceNode node = new PreferenceNode("views.preference.LinearSystemPreferencePage"); //$NON-NLS-1$
		node.setPage(new LinearSystemPreferencePage(title));
		return node;
	}

	/**
	 * ボード線図の設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createBodePlotNode() {
		String title = Messages.getString("PreferenceViewer.2"); //$NON-NLS-1$
		PreferenceNode node = new PreferenceNode("views.preference.BodePlotPreferencePage"); //$NON-NLS-1$
		node.setPage(new BodePlotPreferencePage(title));
		return node;
	}

	/**
	 * ナイキスト線図の設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createNyquistPlotNode() {
		String title = Messages.getString("PreferenceNodeFactory.4"); //$NON-NLS-1$
		PreferenceNode node = new PreferenceNode("views.preference.NyquistPlotPreferencePage"); //$NON-NLS-1$
		node.setPage(new NyquistPlotPreferencePage(title));
		return node;
	}

	/**
	 * 検査についての設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createValidationNode() {
		String title = Messages.getString("PreferenceNodeFactory.0"); //$NON-NLS-1$
		PreferenceNode node = new PreferenceNode("views.preference.ValidatePreferencePage"); //$NON-NLS-1$
		node.setPage(new ValidatePreferencePage(title));
		return node;
	}

	/**
	 * クラスパスの設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createClassPathNode() {
		String title = Messages.getString("PreferenceViewer.4"); //$NON-NLS-1$
		PreferenceNode node = new PreferenceNode("views.preference.ClassPathPreferencePage"); //$NON-NLS-1$
		node.setPage(new ClassPathPreferencePage(title));
		return node;
	}

	/**
	 * ライブラリの設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createLibraryNode() {
		String title = Messages.getString("PreferenceNodeFactory.3"); //$NON-NLS-1$
		PreferenceNode node = new PreferenceNode("views.preference.LibraryPreferencePage"); //$NON-NLS-1$
		node.setPage(new LibraryPreferencePage(title));
		return node;
	}

	/**
	 * ビューの設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createViewNode() {
		String title = Messages.getString("PreferenceViewer.5"); //$NON-NLS-1$
		// The id names the block diagram page, while the page built here is ViewPreferencePage.
		// Only the id is used to identify the node.
		PreferenceNode node = new PreferenceNode("views.preference.BlockDiagramPreferencePage"); //$NON-NLS-1$
		node.setPage(new ViewPreferencePage(title));
		return node;
	}

	/**
	 * デバッグの設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createDebugNode() {
		String title = Messages.getString("PreferenceNodeFactory.1"); //$NON-NLS-1$
		PreferenceNode node = new PreferenceNode("views.preference.DebugPreferencePage"); //$NON-NLS-1$
		node.setPage(new DebugPreferencePage(title));
		return node;
	}
	
	/**
	 * Gnuplotの設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createGnuplotNode() {
		String title = "gnuplot";
		PreferenceNode node = new PreferenceNode("views.preference.gnuplotPreferencePage");
		// The title is a fixed literal rather than a message bundle entry, so it is shown the same
		// in every locale.
		node.setPage(new GnuplotPreferencePage("gnuplot"));
		return node;
	}
	
	/**
	 * リアルタイムコード生成の設定ページのラッパー{@link PreferenceNode}を生成します。
	 * 
	 * @return a preference node
	 */
	PreferenceNode createRealTimeCodeGeneraterNode(){
		String title = "realTimeCodeGenerater";
		PreferenceNode node = new PreferenceNode("views.preference.RealTimeCodeGeneraterPreferencePage");
		// As with gnuplot, the page title is a fixed literal rather than a bundle entry.
		node.setPage(new RealTimeCodeGeneraterPreferencePage("realTimeCodeGenerater"));		
		return node;		
	}
}
