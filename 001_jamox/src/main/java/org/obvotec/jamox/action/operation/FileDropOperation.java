/*
 * Handles a dropped file and loads the active diagram data. exec passes the file to the shared
 * .jamox open operation; run loads the active block data, reporting progress through an SWT
 * task-monitor adapter when a monitor is given. A load failure is shown to the user and the active
 * data is then cleared.
 */
package org.obvotec.jamox.action.operation;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.classic.action.executor.SwtTaskMonitorAdapter;
import org.obvotec.jamox.core.model.LoadJamoxFileException;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * ファイルがドロップされたときに呼び出される操作です．
 * 
 */
public class FileDropOperation extends AbstractAction implements IRunnableWithProgress {
	/**
	 * ファイルのドロップ処理を行います．
	 * 
	 * @param file ドロップされたファイル
	 */
	public void exec(File file) {
		// Files without the .jamox suffix are ignored by the open operation.
		Operations.OPEN_JAMOX.exec(file);
	}

	/**
	 * {@inheritDoc}
	 */
	public void run(IProgressMonitor monitor) {
		try {
			// A null monitor is passed on as null, so the load runs without progress reporting.
			getActiveBlockData().load(monitor == null ? null : new SwtTaskMonitorAdapter(monitor));
		}
		catch (LoadJamoxFileException e) {
			MsgUtil.showException(e);
			// The active data is cleared after the error is shown.
			getActiveBlockData().clear();
		}
	}
	
	@Override
	protected final void execute() {
		// 何もしない
	}
}
