/*
 * Opens a file only when its name ends in .jamox, then logs that it was opened; other files are
 * ignored.
 */
package org.obvotec.jamox.action.operation;

import java.io.File;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.JamoxLogger;

/**
 * .jamoxファイルを開く操作です．
 * 
 */
public class OpenJamoxFileOperation extends AbstractAction {
	/**
	 * .jamoxファイルを開きます．
	 * 
	 * @param file .jamoxファイル
	 */
	public void exec(File file) {
		 // The suffix check is case-sensitive, so "diagram.JAMOX" is ignored.
		 if(!file.getName().endsWith(".jamox")){ //$NON-NLS-1$
			 // .jamoxファイル以外はなにもしない
			 return;
		 }
		 // .jamoxファイルを開く
		 openJamoxFile(file);
		 // Logged only after openJamoxFile returns.
		 JamoxLogger.info(file + Messages.getString("OpenJamoxFileOperation.0")); //$NON-NLS-1$
	}

	@Override
	protected void execute() {
		// 何もしない
	}
}
