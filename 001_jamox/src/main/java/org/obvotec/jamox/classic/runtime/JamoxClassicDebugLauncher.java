/*
 * Starts the classic launcher in a debug setup. It loads JamoxClassicLauncher first, then turns
 * off the old canvas renderer and sets the default grid size to 50 before handing over to the
 * launcher's main.
 */
package org.obvotec.jamox.classic.runtime;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.model.BlockDiagram;

/**
 * デバッグモードで起動するための起動クラス。<br />
 * {@link JamoxClassicLauncher}を事前にロードしてから起動する。
 */
public class JamoxClassicDebugLauncher {

	private static Log log = LogFactory.getLog(JamoxClassicDebugLauncher.class);

	/**
	 * 実行メインメソッド。
	 * @param args arguments
	 */
	public static void main(String[] args) {
		// 起動クラスを事前にロードする
		try {
			// Loading the class runs its static initialisation before the global settings below
			// are assigned; a missing class aborts startup with RuntimeException.
			Class.forName(JamoxClassicLauncher.class.getName()); 
		} catch (ClassNotFoundException e1) {
			throw new RuntimeException(e1);
		}
		
		log.debug("Debug Mode");
		Jamox.OLD_CANVAS_RENDERER_ENABLED = false;
		BlockDiagram.defaultGridSize = 50;
		JamoxClassicLauncher.main(args);
	}
}
